package spay.sdk.api

/**
 * What the SDK reports to the merchant's callback when its payment screen closes.
 */
sealed class PaymentResult {
    data class Success(val orderId: String?) : PaymentResult()
    data class Processing(val orderId: String?) : PaymentResult()
    data class Cancel(val orderId: String?) : PaymentResult()
    data class Error(
        val deviceInfo: String?,
        val orderId: String?,
        val merchantError: MerchantError,
    ) : PaymentResult()
}
