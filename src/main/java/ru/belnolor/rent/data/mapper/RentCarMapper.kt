package ru.belnolor.rent.data.mapper

import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.network.entity.iconUrl
import ru.belnolor.rent.data.dto.RentResponse
import ru.belnolor.util.extensions.orZero

class RentCarMapper(
    private val locationDtoMapper: LocationDtoMapper,
    private val carInfoHeaderDtoMapper: CarInfoHeaderDtoMapper,
) {
    fun mapCar(dto: RentResponse): Car? {
        // A blank id such as "  " is treated like missing car info.
        val id = dto.carInfo?.carId.orEmpty()
        val dtoCarInfo = dto.carInfo
        // Without both car info and a non-blank id there is no car, so null is returned.
        return if (dtoCarInfo != null && id.isNotBlank()) {
            Car(
                id = CarId(id),
                number = dtoCarInfo.vehicleNumber.orEmpty(),
                rotation = dtoCarInfo.rotation.orZero(),
                location = dtoCarInfo.location.let(locationDtoMapper::map),
                style = CarStyle(
                    icon = "",
                    iconTop = iconUrl(dtoCarInfo.images?.top),
                    iconBottom = iconUrl(dtoCarInfo.images?.top),
                    iconSide = iconUrl(dtoCarInfo.images?.side)
                ),
                model = CarModel(
                    id = "",
                    name = dtoCarInfo.title.orEmpty(),
                    header = carInfoHeaderDtoMapper.mapHeader(dtoCarInfo.header),
                    carClass = CarClass(
                        id = "",
                        name = "",
                        isPublic = false
                    ),
                    image = iconUrl(dtoCarInfo.images?.side),
                ),
                options = emptyMap(),
                isBlocked = false,
                source = CarSource.Rent,
            )
        } else {
            null
        }
    }
}
