/*
 * Contract for building a CarModel header from a possibly null header DTO.
 */
package ru.belnolor.cars.data.mapper

import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.common.data.dto.car.CarInfoHeaderDto

interface CarInfoHeaderDtoMapper {

    fun mapHeader(header: CarInfoHeaderDto?): CarModel.Header
}
