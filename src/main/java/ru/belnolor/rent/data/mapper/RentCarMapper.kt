/*
 * Builds a domain Car from the car info in a rent response, with source set to Rent. It returns
 * null when there is no car info or its id is blank.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.network.entity.iconUrl
import ru.belnolor.rent.data.dto.RentResponse
import ru.belnolor.util.extensions.orZeroFloat

class RentCarMapper(
    private val locationDtoMapper: LocationDtoMapper,
    private val carInfoHeaderDtoMapper: CarInfoHeaderDtoMapper,
) {
    fun mapCar(dto: RentResponse): Car? {
        // The id falls back to an empty string when carInfo or carId is null, so the blank check
        // below covers missing ids as well as whitespace-only ones.
        val id = dto.carInfo?.carId.orEmpty()
        val dtoCarInfo = dto.carInfo
        return if (dtoCarInfo != null && id.isNotBlank()) {
            // Fields the response does not carry are filled with fixed values: empty pin and ids,
            // a disabled class, empty options and isBlocked false. The side image is used for both
            // the style and the model image. Location is passed to the mapper even when null,
            // because let runs on null receivers.
            Car(
                id = id,
                number = dtoCarInfo.vehicleNumber.orEmpty(),
                rotation = dtoCarInfo.rotation.orZeroFloat(),
                location = dtoCarInfo.location.let(locationDtoMapper::map),
                style = CarStyle(
                    pin = "",
                    top = iconUrl(dtoCarInfo.images?.top),
                    side = iconUrl(dtoCarInfo.images?.side)
                ),
                model = CarModel(
                    id = "",
                    name = dtoCarInfo.title.orEmpty(),
                    header = carInfoHeaderDtoMapper.mapHeader(dtoCarInfo.header),
                    carClass = CarClass(
                        id = "",
                        name = "",
                        enabled = false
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
