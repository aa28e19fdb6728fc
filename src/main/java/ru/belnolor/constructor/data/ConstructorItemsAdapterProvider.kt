/*
 * Returns the shared typed-items Gson adapter factory with one more subtype registered, so items
 * labelled tariffOptionGroup decode as ConstructorOptionGroupItemDto.
 */
package ru.belnolor.constructor.data

import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.constructor.data.dto.ConstructorOptionGroupItemDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object ConstructorItemsAdapterProvider {

    fun createAdapterFactory(): RuntimeTypeAdapterFactory<*> {
        return CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(ConstructorOptionGroupItemDto::class.java, "tariffOptionGroup")
    }
}
