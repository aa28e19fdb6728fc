package ru.belnolor.helpdesk.domain.entity

/**
 * A request theme inside a group (category) of the help desk.
 */
data class HelpdeskTheme(
    val groupId: String,
    val id: String,
    val name: String,
)
