/*
 * Extends the common runtime type adapter factory so that typed module items labelled
 * "paymentMethodModule" deserialize as PaymentMethodsModuleDto.
 */
package ru.belnolor.bank_cards.di.payment_methods

import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodsModuleDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object PaymentMethodsAdapterProvider {
    /**
     * The label must equal the type value in the incoming JSON for the item to map to
     * PaymentMethodsModuleDto.
     */
    fun createAdapterFactory(): RuntimeTypeAdapterFactory<TypedModuleDto> {
        return CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(
                PaymentMethodsModuleDto::class.java,
                "paymentMethodModule",
            )
    }
}
