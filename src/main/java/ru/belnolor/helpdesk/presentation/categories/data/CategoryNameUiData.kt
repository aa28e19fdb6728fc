package ru.belnolor.helpdesk.presentation.categories.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A heading row of the categories list: the screen title or a group's name.
 */
data class CategoryNameUiData(
    val name: String,
) : UiData
