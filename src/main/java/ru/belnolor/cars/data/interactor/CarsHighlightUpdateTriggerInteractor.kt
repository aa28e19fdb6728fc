/*
 * Passes highlight-update signals through an injected shared flow: triggerHighlightUpdate emits
 * without suspending, and observeHighlightUpdateTrigger hands out that same flow.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerPublisher

internal class CarsHighlightUpdateTriggerInteractor(
    private val triggerFlow: MutableSharedFlow<Unit>
) : CarsHighlightUpdateTriggerObserver, CarsHighlightUpdateTriggerPublisher {

    override fun observeHighlightUpdateTrigger(): Flow<Unit> = triggerFlow

    override fun triggerHighlightUpdate() {
        // The result of tryEmit is not checked, so whether a signal is kept depends on the buffer
        // the injected flow was built with.
        triggerFlow.tryEmit(Unit)
    }
}
