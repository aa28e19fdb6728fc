/*
 * Gives a flow of promised payment states, whose emitted values may be null.
 */
package ru.belnolor.wallet.domain.promised_payment

import kotlinx.coroutines.flow.Flow
import ru.belnolor.wallet.domain.entity.PromisedPaymentState

interface PromisedPaymentStateObserver {
    fun observeState(): Flow<PromisedPaymentState?>
}
