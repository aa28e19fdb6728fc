/*
 * Status of a booking attempt: started, booked, or failed.
 */
package ru.belnolor.confirmation_booking.domain.entity

sealed class BookingStatus {
    object Started : BookingStatus()
    object Booked : BookingStatus()
    /**
     * The constructor and the throwable are private. Equality still compares the throwable.
     */
    data class Error private constructor(private val error: Throwable) : BookingStatus()
}
