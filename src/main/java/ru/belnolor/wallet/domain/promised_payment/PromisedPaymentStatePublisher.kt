/*
 * Accepts a new, non-null promised payment state from its callers.
 */
package ru.belnolor.wallet.domain.promised_payment

import ru.belnolor.wallet.domain.entity.PromisedPaymentState

interface PromisedPaymentStatePublisher {
    fun publishState(state: PromisedPaymentState)
}
