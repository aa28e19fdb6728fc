package spay.sdk.api

/**
 * How the order to pay is named: here by the invoice the bank issued for it.
 */
enum class SPayMethod {
    WithBankInvoiceId,
}
