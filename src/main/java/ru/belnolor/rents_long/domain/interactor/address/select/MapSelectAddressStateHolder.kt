/*
 * Joins both sides of the selection channel in one object, so values passed to publishResult reach
 * collectors of observeResults on the same instance.
 */
package ru.belnolor.rents_long.domain.interactor.address.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.rents_long.domain.entity.MapAddressSelectResult

internal class MapSelectAddressStateHolder : MapAddressSelectObserver, MapAddressSelectPublisher {

    /**
     * The flow is built on first use of either side, and both sides then share it.
     */
    private val sharedFlowLazy = lazy {
        createSharedFlow()
    }

    private val sharedFlow: MutableSharedFlow<MapAddressSelectResult>
        get() {
            return sharedFlowLazy.value
        }

    private fun createSharedFlow(): MutableSharedFlow<MapAddressSelectResult> {
        return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun observeResults(): Flow<MapAddressSelectResult> {
        return sharedFlow
    }

    override fun publishResult(value: MapAddressSelectResult) {
        // With no replay, a result published while nobody collects is dropped; the unbounded
        // buffer keeps tryEmit from failing when a collector is slow.
        sharedFlow.tryEmit(value)
    }
}
