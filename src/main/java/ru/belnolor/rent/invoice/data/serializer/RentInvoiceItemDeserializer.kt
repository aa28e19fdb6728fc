/*
 * Handles UI blocks with the type key "invoice" by passing Gson and the Invoice DTO's simple name
 * to UiBlockDeserialization. toUiBlock turns each decoded DTO into a domain item through the
 * mapper.
 */
package ru.belnolor.rent.invoice.data.serializer

import com.google.gson.Gson
import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserialization
import ru.belnolor.rent.invoice.data.dto.RentInvoiceItemDto
import ru.belnolor.rent.invoice.data.mapper.RentInvoiceDtoMapper
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem

internal class RentInvoiceItemDeserializer(
    gson: Gson,
    private val mapper: RentInvoiceDtoMapper
) : UiBlockDeserialization<RentInvoiceItemDto.Invoice, RentInvoiceItem.Invoice>(
    gson,
    RentInvoiceItemDto.Invoice::class.simpleName.toString()
) {
    override val type: String = "invoice"

    override fun toUiBlock(dto: RentInvoiceItemDto.Invoice): RentInvoiceItem.Invoice {
        // The cast throws ClassCastException if the mapper returns any other RentInvoiceItem
        // subtype.
        return mapper.mapInvoiceItem(dto) as RentInvoiceItem.Invoice
    }
}
