/*
 * Reads invoice promo blocks: Gson parses the JSON into RentInvoiceItemDto.Promo, and toUiBlock
 * maps it to RentInvoiceItem.Promo through the shared RentInvoiceDtoMapper.
 */
package ru.belnolor.rent.invoice.data.serializer

import com.google.gson.Gson
import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserialization
import ru.belnolor.rent.invoice.data.dto.RentInvoiceItemDto
import ru.belnolor.rent.invoice.data.mapper.RentInvoiceDtoMapper
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem

/**
 * Адаптер десериализации item'а инвойса
 */
internal class RentPromoItemDeserializer(
    gson: Gson,
    private val mapper: RentInvoiceDtoMapper,
) : UiBlockDeserialization<RentInvoiceItemDto.Promo, RentInvoiceItem.Promo>(
    gson = gson,
    serialName = RentInvoiceItemDto.Invoice::class.simpleName.toString(),
) {

    override val type: String = "promo"

    /**
     * mapInvoiceItem returns the general item type, so this cast throws ClassCastException if it
     * gives back anything other than Promo.
     */
    override fun toUiBlock(dto: RentInvoiceItemDto.Promo): RentInvoiceItem.Promo =
        mapper.mapInvoiceItem(dto) as RentInvoiceItem.Promo
}
