/*
 * Keeps a single shared RentStopFlowData in a MutableStateFlow, acting as both publisher and
 * observer. Writers pass a transform to updateStopFlowData or reset the data with clear, and
 * readers collect stopFlowState as a read-only view.
 */
package ru.belnolor.rent.domain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.interactor.RentStopFlowDataObserver
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher

class RentStopFlowDataHolder : RentStopFlowDataPublisher, RentStopFlowDataObserver {

    private val state = MutableStateFlow(RentStopFlowData())

    override val stopFlowState: StateFlow<RentStopFlowData>
        get() = state.asStateFlow()

    override fun updateStopFlowData(block: (RentStopFlowData) -> RentStopFlowData) {
        // update runs its lambda in a compare-and-set loop, so block may run more than once when
        // writers race and should have no side effects.
        state.update { block(get()) }
    }

    override fun clear() {
        // Resets to a fresh default instance, so collectors receive the initial empty data again.
        state.update { RentStopFlowData() }
    }
}
