/*
 * Contract for mapping one car feature DTO, or a list of them, to CarFeature.
 */
package ru.belnolor.cars.data.mapper

import ru.belnolor.cars.data.dto.CarFeatureDto
import ru.belnolor.cars.domain.entity.CarFeature

interface CarFeaturesDtoMapper {

    fun mapFeature(dto: CarFeatureDto): CarFeature

    fun mapFeatures(dtoList: List<CarFeatureDto>): List<CarFeature>
}
