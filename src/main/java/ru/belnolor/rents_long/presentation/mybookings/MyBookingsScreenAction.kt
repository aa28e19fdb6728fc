package ru.belnolor.rents_long.presentation.mybookings

/**
 * Navigation out of the bookings list, handed to the flow's navigation handler.
 */
sealed interface MyBookingsScreenAction {

    data object Close : MyBookingsScreenAction

    data class OpenBookingDetails(val rideId: String) : MyBookingsScreenAction
}
