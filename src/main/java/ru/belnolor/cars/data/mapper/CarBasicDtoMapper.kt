/*
 * Contract for turning a car basic DTO into a CarBasic.
 */
package ru.belnolor.cars.data.mapper

import ru.belnolor.common.data.dto.car.CarBasicDto
import ru.belnolor.common.domain.entity.CarBasic

interface CarBasicDtoMapper {

    fun map(dto: CarBasicDto): CarBasic
}
