package ru.belnolor.cars.data.mapper

import ru.belnolor.common.data.dto.car.CarBasicDto
import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.network.entity.iconUrl

class CarBasicDtoMapperImpl : CarBasicDtoMapper {

    /**
     * Missing model name or number become empty strings; vin is always null here.
     */
    override fun map(dto: CarBasicDto): CarBasic {
        return CarBasic(
            modelName = dto.model?.name.orEmpty(),
            licensePlate = dto.number.orEmpty(),
            vin = null,
            carIconUrl = dto.images?.side.iconUrl(),
        )
    }
}
