/*
 * Groups a list of themes under an id and display name.
 */
package ru.belnolor.helpdesk.domain.entity

data class HelpdeskGroup(
    val id: String,
    val name: String,
    val themes: List<HelpdeskTheme>
)
