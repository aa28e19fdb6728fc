package ru.belnolor.sberpay.domain.interactor

import ru.belnolor.sberpay.domain.entity.SberPayParams
import ru.belnolor.sberpay.domain.entity.SberPaymentResult

/**
 * Fetch and finish calls suspend; startPayment reports through its callback.
 */
interface SberPayInteractor {
    suspend fun getSberPayParams(source: String): SberPayParams?
    fun startPayment(
        merchantLogin: String,
        bankInvoiceId: String,
        orderNumber: String,
        callback: (SberPaymentResult) -> Unit
    )
    suspend fun finishBound(source: String)
}
