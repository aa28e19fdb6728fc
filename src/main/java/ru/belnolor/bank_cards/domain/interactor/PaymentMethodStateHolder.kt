/*
 * Backs both publish and observe with one lazily created shared flow; each value reaches only
 * collectors active when it is published, since nothing is replayed.
 */
package ru.belnolor.bank_cards.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData

class PaymentMethodStateHolder :
    PaymentMethodPublisher,
    PaymentMethodObserver {

    private val flow by lazy { createFlow() }

    override fun observe(): Flow<PaymentMethodChangedData> = flow

    override fun publish(value: PaymentMethodChangedData) {
        // The unbounded buffer lets tryEmit succeed without suspending.
        flow.tryEmit(value)
    }

    private fun createFlow(): MutableSharedFlow<PaymentMethodChangedData> {
        return MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
        )
    }
}
