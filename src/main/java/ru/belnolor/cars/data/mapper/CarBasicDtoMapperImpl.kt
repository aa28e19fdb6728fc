package ru.belnolor.cars.data.mapper

import ru.belnolor.common.data.dto.car.CarBasicDto
import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.network.entity.iconUrl

class CarBasicDtoMapperImpl : CarBasicDtoMapper {

    /**
     * Missing model name or number become empty strings; the car has no action here.
     */
    override fun map(dto: CarBasicDto): CarBasic {
        return CarBasic(
            image = dto.images?.side.iconUrl(),
            title = dto.model?.name.orEmpty(),
            vehicleNumber = dto.number.orEmpty(),
            action = null,
        )
    }
}
