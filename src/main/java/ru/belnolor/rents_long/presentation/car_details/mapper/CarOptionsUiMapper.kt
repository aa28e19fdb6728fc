/*
 * Turns a car's domain option lists into UI items, keeping their order. Both the screen mapper and
 * the options bottom-sheet command use it, so the two places show identical lists.
 */
package ru.belnolor.rents_long.presentation.car_details.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.car_details.data.CarAdditionalOptionUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarOptionUiData
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails

class CarOptionsUiMapper {

    fun mapAdditionalOptions(
        options: List<CarDetails.AdditionalOption>
    ): List<CarAdditionalOptionUiData> {
        return options.map {
            // A null image URL becomes an empty URL image instead of the icon being left out.
            CarAdditionalOptionUiData(
                it.title,
                ComponentIcon.Image.Url(
                    nullToEmpty(it.imageUrl)
                )
            )
        }
    }

    fun mapOptions(
        options: List<CarDetails.Option>
    ): List<CarOptionUiData> {
        return options.map { CarOptionUiData(it.title, it.groupTitle) }
    }
}
