/*
 * Holds a required message text and an optional booking message that may be null.
 */
package ru.belnolor.radar.entity

data class MessageData(
    val message: String,
    val messageBooking: String?
)
