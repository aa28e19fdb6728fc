package ru.belnolor.confirmation_booking.data.interactor

import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus

/**
 * Проверяет возможность проведения бронирования и аренды.
 */
interface BookingAvailabilityVerifier {

    /**
     * Called before booking to decide whether notification setup must come first.
     */
    fun checkAvailability(): BookingAvailabilityStatus

}
