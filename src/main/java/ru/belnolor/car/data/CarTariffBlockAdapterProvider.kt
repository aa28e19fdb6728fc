/*
 * Builds the polymorphic Gson adapter factory for tariff blocks by extending the shared base
 * factory with CarTariffItemDto under the type label "tariff".
 */
package ru.belnolor.car.data

import ru.belnolor.car.data.dto.info.CarTariffItemDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object CarTariffBlockAdapterProvider {

    fun createTypeAdapterFactory(): RuntimeTypeAdapterFactory {
        return CommonTypedItemsAdapterProvider
            .createBaseFactory()
            .registerSubtype(CarTariffItemDto::class.java, "tariff")
    }
}
