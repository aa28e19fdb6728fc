/*
 * Suspends while placing a booking for the given BookOrder; returns nothing.
 */
package ru.belnolor.confirmation_booking.domain.interactor

import ru.belnolor.confirmation_booking.domain.entity.BookOrder

interface BookingInteractor {
    suspend fun placeBooking(order: BookOrder)
}
