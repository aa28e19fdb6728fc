/*
 * Passes booking progress events from publishers to observers through a shared flow without
 * replay, so a subscriber receives only events emitted after it subscribes.
 */
package ru.belnolor.confirmation_booking.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressPublisher

/**
 * Прогресс бронирования автомобиля.
 */
internal class BookingProgressStateHolder : BookingProgressObserver, BookingProgressPublisher {

    private val sharedFlow by lazy {
        MutableSharedFlow<BookingProgress>(
            extraBufferCapacity = Int.MAX_VALUE,
        )
    }

    override fun observeProgress(): Flow<BookingProgress> {
        return sharedFlow
    }

    override fun publishProgress(progress: BookingProgress) {
        // With an effectively unbounded buffer this neither suspends nor fails; with no
        // subscribers the event is discarded.
        sharedFlow.tryEmit(progress)
    }
}
