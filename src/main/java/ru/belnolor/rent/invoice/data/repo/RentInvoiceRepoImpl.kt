/*
 * Implements RentInvoiceRepo on top of RentInvoiceApi. loadPromo fetches the invoice response and
 * maps it through RentInvoiceDtoMapper.mapData, while loadInvoice returns the API result unmapped.
 */
package ru.belnolor.rent.invoice.data.repo

import ru.belnolor.rent.invoice.data.api.RentInvoiceApi
import ru.belnolor.rent.invoice.data.mapper.RentInvoiceDtoMapper
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData
import ru.belnolor.rent.invoice.domain.repo.RentInvoiceRepo

class RentInvoiceRepoImpl(
    private val api: RentInvoiceApi,
    private val dtoMapper: RentInvoiceDtoMapper,
) : RentInvoiceRepo {

    override suspend fun loadInvoice(rentId: String) =
        api.getFeedbackForm(rentId)

    override suspend fun loadPromo(rentId: String): RentInvoiceData {
        return api.getInvoice(rentId)
            .let(dtoMapper::mapData)
    }
}
