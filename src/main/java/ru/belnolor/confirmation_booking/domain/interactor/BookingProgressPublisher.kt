/*
 * Accepts BookingProgress updates one at a time through publishProgress.
 */
package ru.belnolor.confirmation_booking.domain.interactor

import ru.belnolor.confirmation_booking.domain.entity.BookingProgress

interface BookingProgressPublisher {
    fun publishProgress(progress: BookingProgress)
}
