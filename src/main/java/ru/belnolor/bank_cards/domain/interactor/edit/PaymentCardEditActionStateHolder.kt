/*
 * Serves edit actions from one shared flow created on first use; publish emits into it and observe
 * returns it, and with no replay, actions sent before anyone collects are missed.
 */
package ru.belnolor.bank_cards.domain.interactor.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.bank_cards.domain.entity.PaymentCardEditAction

class PaymentCardEditActionStateHolder(
) : PaymentCardEditActionObserver,
    PaymentCardEditActionPublisher {

    private val flow by lazy { createFlow() }

    override fun observe(): Flow<PaymentCardEditAction> = flow

    override fun publish(action: PaymentCardEditAction) {
        // The unbounded buffer means this emit never waits for slow collectors.
        flow.tryEmit(action)
    }

    private fun createFlow(): MutableSharedFlow<PaymentCardEditAction> {
        return MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
        )
    }
}
