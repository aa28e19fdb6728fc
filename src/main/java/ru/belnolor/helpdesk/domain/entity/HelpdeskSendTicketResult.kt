package ru.belnolor.helpdesk.domain.entity

/**
 * What the server answered to a sent request: the message the success screen shows.
 */
data class HelpdeskSendTicketResult(
    val serverResponse: String,
)
