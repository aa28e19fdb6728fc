package ru.belnolor.rents_long.ui.bookings

import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData

/**
 * What the booking confirmation screen is opened with, as its navigation route carries it.
 */
data class BookingConfirmationUiData(
    val params: BookingConfirmationScreenData,
)
