package spay.ui

/**
 * Outcome of asking the payment server for a payment token.
 */
abstract class PaymentTokenResult
