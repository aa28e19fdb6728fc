package ru.belnolor.rents_long.presentation.booking.confirmation

/**
 * Navigation out of the booking confirmation, handed to the flow's navigation handler.
 */
sealed interface BookingConfirmationScreenAction {

    data object Back : BookingConfirmationScreenAction

    data object BackToCar : BookingConfirmationScreenAction

    data class OpenBooking(val rideId: String) : BookingConfirmationScreenAction
}
