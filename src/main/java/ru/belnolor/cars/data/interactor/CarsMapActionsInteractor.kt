/*
 * An in-memory bus: publishAction pushes actions into one shared flow, and observeActions returns
 * that same flow.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsObserver
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher

class CarsMapActionsInteractor : CarsMapActionsObserver, CarsMapActionsPublisher {

    private val publishFlowLazy = lazy {
        // With no replay, an action published while nobody collects is lost; the unbounded buffer
        // stops tryEmit failing on slow collectors.
        MutableSharedFlow<CarsMapAction>(
            extraBufferCapacity = Int.MAX_VALUE
        )
    }
    private val publishFlow by publishFlowLazy

    override fun observeActions(): Flow<CarsMapAction> = publishFlow

    override fun publishAction(action: CarsMapAction) {
        publishFlow.tryEmit(action)
    }
}
