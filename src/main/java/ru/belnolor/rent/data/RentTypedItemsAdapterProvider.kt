/*
 * Extends the shared typed-module factory with the rent car actions module.
 */
package ru.belnolor.rent.data

import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rent.data.dto.RentCarActionsModuleDto

object RentTypedItemsAdapterProvider {

    fun createTypedItemsAdapterFactory(): RuntimeTypeAdapterFactory<TypedModuleDto> {
        // The "carActions" label is registered on the factory taken from
        // CommonTypedItemsAdapterProvider, mapping it to RentCarActionsModuleDto.
        return CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(RentCarActionsModuleDto::class.java, "carActions")
    }

}
