/*
 * Suspending data source for a rent's invoice and promo data, each keyed by the rent id string.
 */
package ru.belnolor.rent.invoice.domain.repo

import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData

interface RentInvoiceRepo {

    suspend fun loadInvoice(rentId: String): RentCarFeedbackFormResponse

    suspend fun loadPromo(rentId: String): RentInvoiceData
}
