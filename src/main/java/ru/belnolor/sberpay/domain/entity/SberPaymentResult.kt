/*
 * Sealed outcome of a SberPay payment, where only Error carries data: the causing throwable.
 */
package ru.belnolor.sberpay.domain.entity

sealed class SberPaymentResult {
    object Success : SberPaymentResult()

    object Processing : SberPaymentResult()

    object Canceled : SberPaymentResult()

    data class Error(val error: Throwable) : SberPaymentResult()
}
