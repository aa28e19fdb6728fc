/*
 * Broadcasts map actions to current collectors through one shared flow that is created on first
 * use.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsObserver
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher

internal class CarsMapActionsStateHolder : CarsMapActionsObserver, CarsMapActionsPublisher {

    private val sharedFlow by lazy { createSharedFlow() }

    /**
     * With no replay, late collectors miss earlier actions. The unbounded buffer means tryEmit
     * never fails for lack of space, so slow collectors lose nothing.
     */
    private fun createSharedFlow() =
        MutableSharedFlow<CarsMapAction>(replay = 0, extraBufferCapacity = Int.MAX_VALUE)

    override fun observeActions(): Flow<CarsMapAction> = sharedFlow

    override fun publishAction(action: CarsMapAction) {
        sharedFlow.tryEmit(action)
    }
}
