/*
 * A sealed result with no data, so a `when` over it needs only the Success and Error branches.
 */
package ru.belnolor.wallet.domain.entity

sealed interface PromisedPaymentState {
    object Success : PromisedPaymentState
    object Error : PromisedPaymentState
}
