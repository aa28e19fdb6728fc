package ru.belnolor.cars.data.mapper

import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.common.data.dto.car.CarInfoHeaderDto
import ru.belnolor.network.entity.iconUrl

class CarInfoHeaderDtoMapperImpl : CarInfoHeaderDtoMapper {

    /**
     * A null header yields an empty title and whatever iconUrl returns for null as image.
     */
    override fun mapHeader(
        header: CarInfoHeaderDto?
    ): CarModel.Header = CarModel.Header(
        title = header?.title.orEmpty(),
        imageUrl = header?.imageUrl.iconUrl(),
    )
}
