/*
 * One in-memory stream serves as both observer and publisher, so publish() reaches the current
 * collectors of observe().
 */
package ru.belnolor.confirmation_booking.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressPublisher

internal class BookingProgressInteractor :
    BookingProgressObserver,
    BookingProgressPublisher {

    private val flow by lazy {
        // Replay is zero, so progress published while nobody collects is dropped; the unbounded
        // buffer keeps tryEmit from failing on slow collectors.
        MutableSharedFlow<BookingProgress>(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun observe(): Flow<BookingProgress> = flow

    override fun publish(progress: BookingProgress) {
        flow.tryEmit(progress)
    }
}
