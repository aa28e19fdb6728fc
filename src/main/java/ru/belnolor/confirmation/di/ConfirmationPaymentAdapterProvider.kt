/*
 * Adds PaymentMethodsDto to the shared typed-items Gson adapter factory under the "paymentMethods"
 * label, so modules carrying that label deserialize into that class.
 */
package ru.belnolor.confirmation.di

import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.confirmation.data.dto.PaymentMethodsDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object ConfirmationPaymentAdapterProvider {

    fun createAdapterFactory(): RuntimeTypeAdapterFactory<*> =
        CommonTypedItemsAdapterProvider.typedItemsAdapterFactory.registerSubtype(
            PaymentMethodsDto::class.java,
            "paymentMethods"
        )
}
