package ru.belnolor.rents_long_api.domain.interactor

/**
 * Each load is keyed by the same bookingId string and returns nothing directly.
 */
interface BookingDetailsInteractor {
    suspend fun loadBookingDetails(bookingId: String)

    suspend fun loadBookingStatus(bookingId: String)

    suspend fun loadBookingHistory(bookingId: String)
}
