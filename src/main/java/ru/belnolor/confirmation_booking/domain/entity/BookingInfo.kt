/*
 * Booking details: reservation and quiz result id may be null, but source is required.
 */
package ru.belnolor.confirmation_booking.domain.entity

data class BookingInfo(
    val reservation: String? = null,
    val quizResultId: Long? = null,
    val source: BookingConfirmationSource,
)
