/*
 * Relays card actions from publishers to observers through one hot shared flow, created on first
 * use.
 */
package ru.belnolor.car.data.interactor

import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarCardActionPublisher

internal class CarCardActionStateHolder :
    CarCardActionPublisher,
    CarCardActionObserver {

    private val flow by lazy {
        MutableSharedFlow<CarCardAction>(
            replay = 0,
            extraBufferCapacity = Integer.MAX_VALUE,
        )
    }

    override fun publish(action: CarCardAction) {
        // With replay 0, an action published while nobody collects is dropped.
        flow.tryEmit(action)
    }

    override fun observe() = flow

}
