package spay.sdk.domain.model.response

/**
 * What the order screen loads from the payment server; the installments plan is absent when the
 * order cannot be paid in parts.
 */
data class OrderScreenDataResponse(
    val paymentPlanBnplResponseBody: PaymentPlanBnplResponseBody?,
)
