/*
 * Recycler item for the invoice stub, carrying only a loader flag.
 */
package ru.belnolor.rent.invoice.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class RentInvoiceStubUiData(
    val loader: Boolean,
) : UiData {

    private companion object {

        const val id = "id_rent_invoice_stub"
    }

    /**
     * Every instance returns this same key, so instances differ only by loader.
     */
    override val itemKey: String get() = id
}
