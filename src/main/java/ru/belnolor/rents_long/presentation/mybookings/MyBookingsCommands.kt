package ru.belnolor.rents_long.presentation.mybookings

/**
 * One-off commands of the bookings list: leave it, or open a booking's details.
 */
sealed interface MyBookingsCommands {

    data object Back : MyBookingsCommands

    data class OpenDetailsScreen(val bookingId: String) : MyBookingsCommands
}
