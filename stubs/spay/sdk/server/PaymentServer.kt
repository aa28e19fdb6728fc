// Stand-in for the payment SDK's server (the bank's payment gateway, not reachable here): it keeps
// the state of each invoice in memory and answers unpaid unless a test's own call sets it.
package spay.sdk.server

import java.util.concurrent.ConcurrentHashMap

object PaymentServer {

    enum class InvoiceStatus { UNPAID, PROCESSING, PAID }

    private val invoices = ConcurrentHashMap<String, InvoiceStatus>()

    /**
     * The merchant's invoice as the server sees it after the user confirmed the payment.
     */
    fun payOnline(apiKey: String, merchantLogin: String, bankInvoiceId: String): InvoiceStatus =
        invoices[bankInvoiceId] ?: InvoiceStatus.UNPAID

    fun setInvoiceStatus(bankInvoiceId: String, status: InvoiceStatus) {
        invoices[bankInvoiceId] = status
    }

    fun reset() {
        invoices.clear()
    }
}
