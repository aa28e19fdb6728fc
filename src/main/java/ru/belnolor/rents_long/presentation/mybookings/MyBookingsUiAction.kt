package ru.belnolor.rents_long.presentation.mybookings

import ru.belnolor.design_system.compose.common.UiAction

/**
 * What the bookings list hands its view model: retry after an error, choose dates and a car when
 * there are no bookings, open a booking.
 */
sealed interface MyBookingsUiAction : UiAction {

    data object OnTryAgainClick : MyBookingsUiAction

    data object ChooseDatesAndCar : MyBookingsUiAction

    data class OnCardClick(val rideId: String) : MyBookingsUiAction
}
