/*
 * Reads booking car results, either as a nullable snapshot or a Flow.
 */
package ru.belnolor.confirmation_booking.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.confirmation.domain.entity.BookCarData

interface BookCarResultObserver {
    fun get(): BookCarData?

    fun observe(): Flow<BookCarData>
}
