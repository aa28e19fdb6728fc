package ru.belnolor.agreement.domain.entity

/**
 * A legal document the user can open: its title and the resolved address of its page.
 */
data class Doc(
    val title: String,
    val url: String,
)
