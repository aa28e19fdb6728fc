package spay.sdk.api.model

import android.app.Activity
import spay.sdk.api.PaymentResult

/**
 * One payment: the invoice the merchant got from the bank, who asks and where the result goes.
 */
class SPaymentRequest(
    val activity: Activity,
    val apiKey: String,
    val bankInvoiceId: String,
    val orderNumber: String,
    val merchantLogin: String,
    val pkgName: String,
    val callback: (PaymentResult) -> Unit,
)
