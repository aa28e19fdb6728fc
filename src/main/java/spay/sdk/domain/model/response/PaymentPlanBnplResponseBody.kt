package spay.sdk.domain.model.response

/**
 * The payment server's plan for paying in installments.
 */
class PaymentPlanBnplResponseBody
