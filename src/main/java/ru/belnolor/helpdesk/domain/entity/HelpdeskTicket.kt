/*
 * Holds one outgoing ticket: theme and group ids, text, attached files.
 */
package ru.belnolor.helpdesk.domain.entity

data class HelpdeskTicket(
    val themeId: String,
    val groupId: String,
    val topic: String,
    val message: String,
    val attachments: List<java.io.File>
)
