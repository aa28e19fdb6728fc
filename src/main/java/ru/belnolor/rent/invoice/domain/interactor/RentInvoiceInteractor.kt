package ru.belnolor.rent.invoice.domain.interactor

import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem

/**
 * Suspending calls, so callers need a coroutine; all loads are keyed by the rent id.
 */
interface RentInvoiceInteractor {

    suspend fun loadInvoice(rentId: String): RentInvoiceItem.Invoice

    suspend fun loadPromo(rentId: String): RentInvoiceItem.Promo

    /**
     * Returns nothing, so a caller must reload the invoice or promo to see the effect.
     */
    suspend fun applyPromoCode(params: String)
}
