package ru.belnolor.rent.invoice.di

import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rent.invoice.data.dto.RentInvoiceItemDto

object RentInvoiceItemsAdapterProvider {

    /**
     * Фабрика адаптеров блоков на экране
     */
    fun provideAdapterFactory(): RuntimeTypeAdapterFactory<TypedModuleDto> {
        // A copy of the common typed items for the invoice's Gson only (registered after the shared
        // factory, it answers for TypedModuleDto there): its "promo" is not the challenge shaker's.
        return CommonTypedItemsAdapterProvider.buildTypedItemsAdapterFactory()
            .registerSubtype(RentInvoiceItemDto.Invoice::class.java, "invoice")
            .registerSubtype(RentInvoiceItemDto.Promo::class.java, "promo")
            .registerSubtype(RateItemDto::class.java, "rate")
    }
}
