package ru.belnolor.sberpay.domain.interactor

/**
 * Fetch and status calls suspend; startPayment reports through its callback.
 */
interface SberPayInteractor {
    suspend fun fetchPaymentData(source: String): Any
    fun startPayment(merchantLogin: String, bankInvoiceId: String, orderNumber: String, callBack: (Any?) -> Unit)
    suspend fun fetchPaymentStatus(source: String): Any
}
