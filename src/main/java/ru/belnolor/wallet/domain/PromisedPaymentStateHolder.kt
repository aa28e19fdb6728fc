/*
 * Passes promised-payment states from publishers to observers through a shared flow with no
 * replay. Only collectors active at emission time receive each state.
 */
package ru.belnolor.wallet.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.wallet.domain.entity.PromisedPaymentState
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStateObserver
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStatePublisher

class PromisedPaymentStateHolder : PromisedPaymentStatePublisher, PromisedPaymentStateObserver {

    /**
     * The unbounded extra buffer means tryEmit always succeeds, so slow collectors never lose
     * states. With no subscribers, emitted states are simply discarded.
     */
    private val flow = MutableSharedFlow<PromisedPaymentState>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun observeState(): Flow<PromisedPaymentState> {
        return flow
    }

    override fun publishState(state: PromisedPaymentState) {
        flow.tryEmit(state)
    }
}
