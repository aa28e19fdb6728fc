/*
 * Exposes rent stop-flow data as a StateFlow, and get() reads its current value without
 * suspending.
 */
package ru.belnolor.rent.domain.interactor

import kotlinx.coroutines.flow.StateFlow
import ru.belnolor.rent.domain.entity.RentStopFlowData

interface RentStopFlowDataObserver {

    val stopFlowState: StateFlow<RentStopFlowData>

    fun get(): RentStopFlowData = stopFlowState.value

}
