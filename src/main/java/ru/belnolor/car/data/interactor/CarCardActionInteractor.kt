/*
 * In-memory event bus for car card actions: publish emits into a shared flow and observe returns
 * that same flow, which is created on first use of either.
 */
package ru.belnolor.car.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarCardActionPublisher

class CarCardActionInteractor : CarCardActionPublisher, CarCardActionObserver {

    private val flowLazy = lazy { createFlow() }

    private val flow: MutableSharedFlow<CarCardAction> by flowLazy

    private fun createFlow() = MutableSharedFlow<CarCardAction>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observe(): Flow<CarCardAction> = flow

    override fun publish(action: CarCardAction) {
        // tryEmit never suspends, and with zero replay an action sent while nobody collects is
        // lost.
        flow.tryEmit(action)
    }
}
