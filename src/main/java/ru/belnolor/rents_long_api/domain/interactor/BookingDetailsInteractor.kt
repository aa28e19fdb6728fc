/*
 * Suspending reads of one booking's details and payment status, plus a history load.
 */
package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.rents_long_api.domain.entity.booking.PayBookingStatus
import ru.belnolor.rents_long_api.domain.entity.booking_details.BookingDetails

/**
 * Each call is keyed by the same bookingId string.
 */
interface BookingDetailsInteractor {
    suspend fun loadBookingDetails(bookingId: String): BookingDetails

    suspend fun loadBookingStatus(bookingId: String): PayBookingStatus

    /**
     * Returns Unit, so callers get no history value from this call.
     */
    suspend fun loadBookingHistory(bookingId: String)
}
