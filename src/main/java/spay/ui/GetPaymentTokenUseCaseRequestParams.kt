/*
 * Pairs an authorization string with the payment token request body for one call.
 */
package spay.ui

import spay.sdk.domain.model.request.PaymentTokenRequestBody

internal data class GetPaymentTokenUseCaseRequestParams(
    val authorization: String,
    val paymentTokenRequestBody: PaymentTokenRequestBody,
)
