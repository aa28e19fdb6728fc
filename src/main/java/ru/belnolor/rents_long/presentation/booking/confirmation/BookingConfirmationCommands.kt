package ru.belnolor.rents_long.presentation.booking.confirmation

/**
 * One-off commands of the booking confirmation: close it, go back to the car, open the booking
 * just made.
 */
sealed interface BookingConfirmationCommands {

    data object Close : BookingConfirmationCommands

    data object BackToCar : BookingConfirmationCommands

    data class OpenBooking(val bookingId: String) : BookingConfirmationCommands
}
