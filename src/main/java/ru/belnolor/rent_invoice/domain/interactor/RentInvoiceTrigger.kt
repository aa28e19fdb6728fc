/*
 * Takes the rent id and reason, bundled in RentInvoiceStartParams, as its only input.
 */
package ru.belnolor.rent_invoice.domain.interactor

import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams

interface RentInvoiceTrigger {
    fun trigger(params: RentInvoiceStartParams)
}
