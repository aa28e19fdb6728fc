/*
 * One object both publishes prolong results and exposes them as a flow. Both sides share a single
 * flow that is created lazily on first use by either one.
 */
package ru.belnolor.confirmation_prolong.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultObserver
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultPublisher

/**
 * Реализация API нотификации о результатах продления аренды.
 */
class ProlongResultInteractor : ProlongResultPublisher, ProlongResultObserver {

    private val sharedFlowLazy = lazy { createSharedFlow() }
    private val mutableFlow: MutableSharedFlow<ProlongResult> get() = sharedFlowLazy.value

    override fun resultFlow(): Flow<ProlongResult> = mutableFlow

    override fun publish(result: ProlongResult) {
        // tryEmit never suspends, and the unbounded extra buffer keeps it from dropping results
        // for slow collectors. With no subscribers, the result is discarded.
        mutableFlow.tryEmit(result)
    }

    private fun createSharedFlow(): MutableSharedFlow<ProlongResult> {
        // There is no replay, so collectors see only results published after they start
        // collecting.
        return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

}
