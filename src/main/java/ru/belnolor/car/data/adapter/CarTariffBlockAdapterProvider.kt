/*
 * Registers CarTariffItemDto under the label "tariff" on the shared typed-items adapter factory
 * and returns the factory.
 */
package ru.belnolor.car.data.adapter

import ru.belnolor.car.data.dto.info.CarTariffItemDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider

object CarTariffBlockAdapterProvider {

    fun provideFactory() = CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
        .registerSubtype(CarTariffItemDto::class.java, "tariff")
}
