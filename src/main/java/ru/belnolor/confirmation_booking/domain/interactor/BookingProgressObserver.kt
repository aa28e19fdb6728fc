/*
 * Exposes booking progress as a Flow of BookingProgress values for collectors.
 */
package ru.belnolor.confirmation_booking.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress

interface BookingProgressObserver {
    fun observeProgress(): Flow<BookingProgress>
}
