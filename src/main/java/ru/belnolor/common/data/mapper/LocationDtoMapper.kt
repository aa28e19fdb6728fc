package ru.belnolor.common.data.mapper

import ru.belnolor.common.data.dto.LocationDto
import ru.belnolor.common.domain.entity.Location

/**
 * A missing location maps to the zero point with an empty address.
 */
class LocationDtoMapper(
    private val coordinatesMapper: CoordinatesDtoMapper,
) {

    fun map(dto: LocationDto?): Location = Location(
        latLon = coordinatesMapper.toLatLon(dto?.coordinates),
        address = dto?.address.orEmpty(),
        rotation = dto?.rotation ?: 0f,
    )
}
