/*
 * Signals card list changes as Unit events over one lazily created shared flow; a signal reaches
 * only current collectors, and an unbounded buffer keeps tryEmit from suspending.
 */
package ru.belnolor.bank_cards.domain.interactor.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver

class PaymentCardListStateHolder :
    PaymentCardListObserver,
    PaymentCardListPublisher {

    private val flow by lazy { createFlow() }

    override fun observe(): Flow<Unit> = flow

    override fun publish() {
        flow.tryEmit(Unit)
    }

    private fun createFlow(): MutableSharedFlow<Unit> {
        return MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
        )
    }
}
