package ru.belnolor.rent.invoice.domain.repo

import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem

/**
 * Data source behind the interactor, exposing only the two loads and no promo-code call.
 */
interface RentInvoiceRepo {

    suspend fun loadInvoice(rentId: String): RentInvoiceItem.Invoice

    suspend fun loadPromo(rentId: String): RentInvoiceItem.Promo
}
