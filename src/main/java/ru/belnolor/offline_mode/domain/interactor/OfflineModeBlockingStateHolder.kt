/*
 * Holds one blocking state behind both interfaces, so writers publish into the same state flow
 * that readers observe or read, starting at Await.
 */
package ru.belnolor.offline_mode.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState

class OfflineModeBlockingStateHolder : OfflineModeBlockingPublisher, OfflineModeBlockingObserver {

    /**
     * Created on first use by any of the three methods.
     */
    private val stateFlow by lazy { createStateFlow() }

    private fun createStateFlow(): MutableStateFlow<OfflineModeBlockingState> =
        MutableStateFlow(OfflineModeBlockingState.Await)

    override fun observe(): Flow<OfflineModeBlockingState> = stateFlow

    override fun publish(value: OfflineModeBlockingState) {
        stateFlow.value = value
    }

    override fun get() = stateFlow.value
}
