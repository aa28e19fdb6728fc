package spay.ui

/**
 * Обработка результата из PaymentToken
 */
data class HandlePaymentTokenStatus(val result: PaymentTokenResult) : ScreenEffect()
