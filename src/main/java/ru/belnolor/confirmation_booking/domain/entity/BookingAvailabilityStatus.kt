/*
 * Result of a booking check: the booking may go ahead, or notifications must be enabled first.
 */
package ru.belnolor.confirmation_booking.domain.entity

sealed class BookingAvailabilityStatus {
    object Allowed : BookingAvailabilityStatus()
    object NeedForEnableNotifications : BookingAvailabilityStatus()
}
