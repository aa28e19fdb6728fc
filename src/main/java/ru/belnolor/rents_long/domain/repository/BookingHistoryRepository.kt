package ru.belnolor.rents_long.domain.repository

import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingsHistory

/**
 * Repository behind the booking history shown to the user.
 */
interface BookingHistoryRepository {
    suspend fun loadBookingHistory(): BookingsHistory
}
