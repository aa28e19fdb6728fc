/*
 * Relays prolongation results as a hot stream: publishers push booleans through publishProlong,
 * and every collector currently subscribed to observeProlong receives them.
 */
package ru.belnolor.constructor_booking.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongObserver
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongPublisher

class ConstructorBookingProlongStateHolder :
    ConstructorBookingProlongObserver,
    ConstructorBookingProlongPublisher
{
    // There is no replay, so values published while nothing collects are lost; the unbounded
    // buffer keeps tryEmit from failing when collectors are slow.
    private val prolongState = MutableSharedFlow<Boolean>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observeProlong(): Flow<Boolean> = prolongState

    override fun publishProlong(state: Boolean) {
        prolongState.tryEmit(state)
    }
}
