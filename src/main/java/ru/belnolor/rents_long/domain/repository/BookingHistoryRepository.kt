package ru.belnolor.rents_long.domain.repository

/**
 * Repository behind the booking history shown to the user; callers get an untyped result and must
 * check its type themselves.
 */
internal interface BookingHistoryRepository {
    suspend fun loadBookingHistory(): Any?
}
