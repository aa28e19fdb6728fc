package ru.belnolor.drawer.ui.data

/**
 * The side menu's head: the user's name, the rating (or the company for business users) and
 * an extra line; an empty head shows no texts.
 */
data class DrawerHeadUiData(
    val name: String? = null,
    val ratingText: String? = null,
    val additional: String? = null,
)
