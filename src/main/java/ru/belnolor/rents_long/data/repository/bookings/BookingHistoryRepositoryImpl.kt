/*
 * Implements the domain booking-history repository by handing each load straight to the long-rent
 * API, with no caching or mapping.
 */
package ru.belnolor.rents_long.data.repository.bookings

import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.domain.repository.BookingHistoryRepository

internal class BookingHistoryRepositoryImpl(
    private val longRentApi: LongRentApi,
) : BookingHistoryRepository {

    override suspend fun loadBookingHistory() =
        longRentApi.getBookingsHistory()
}
