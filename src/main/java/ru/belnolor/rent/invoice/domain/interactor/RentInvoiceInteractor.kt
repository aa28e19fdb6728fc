/*
 * Domain entry point for the invoice screen: it loads invoice and promo data for a rent id and
 * applies a promo code, all as suspend calls.
 */
package ru.belnolor.rent.invoice.domain.interactor

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData

interface RentInvoiceInteractor {

    suspend fun loadInvoice(rentId: String): RentCarFeedbackFormResponse

    suspend fun loadPromo(rentId: String): RentInvoiceData

    suspend fun applyPromoCode(params: String): ToastNotificationUiBlock?
}
