/*
 * Builds the Gson adapter factory that picks the concrete RentInvoiceItemDto.Promo.Item subclass
 * from its type label.
 */
package ru.belnolor.rent.invoice.di

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rent.invoice.data.dto.RentInvoiceItemDto

internal object RentInvoicePromoItemItemsAdapterProvider {

    /**
     * Фабрика адаптеров блоков на экране
     */
    fun provideAdapterFactory(): RuntimeTypeAdapterFactory<RentInvoiceItemDto.Promo.Item> {
        // The labels "default" and "voucher" map to the Default and Voucher subclasses, and
        // DomainDependencies adds this factory to the invoice Gson.
        return RuntimeTypeAdapterFactory.of(RentInvoiceItemDto.Promo.Item::class.java)
            .registerSubtype(RentInvoiceItemDto.Promo.Item.Default::class.java, "default")
            .registerSubtype(RentInvoiceItemDto.Promo.Item.Voucher::class.java, "voucher")
    }
}
