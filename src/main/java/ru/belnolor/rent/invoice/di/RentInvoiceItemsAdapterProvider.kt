package ru.belnolor.rent.invoice.di

import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rent.invoice.data.dto.RentInvoiceItemDto

object RentInvoiceItemsAdapterProvider {

    /**
     * Фабрика адаптеров блоков на экране
     */
    fun provideAdapterFactory(): RuntimeTypeAdapterFactory<RentInvoiceItemDto> {
        // Extends the shared typed-items factory, so common block types stay parseable alongside
        // invoice, promo and rate.
        return CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(RentInvoiceItemDto.Invoice::class.java, "invoice")
            .registerSubtype(RentInvoiceItemDto.Promo::class.java, "promo")
            .registerSubtype(RateItemDto::class.java, "rate")
    }
}
