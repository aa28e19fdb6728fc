/*
 * Relays the selected option as a hot stream: publishOption pushes a nullable string, and every
 * collector currently subscribed to observeOption receives it, null included.
 */
package ru.belnolor.constructor_booking.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionObserver
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionPublisher

class ConstructorBookingSelectedOptionStateHolder :
    ConstructorBookingOptionObserver,
    ConstructorBookingOptionPublisher {

    /**
     * There is no replay, so options published while nothing collects are lost; the unbounded
     * buffer keeps tryEmit from failing when collectors are slow.
     */
    private val optionState = MutableSharedFlow<String?>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observeOption(): Flow<String?> = optionState

    override fun publishOption(data: String?) {
        optionState.tryEmit(data)
    }
}
