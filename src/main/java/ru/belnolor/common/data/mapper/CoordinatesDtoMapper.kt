package ru.belnolor.common.data.mapper

import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.util.data.LatLon

/**
 * Converts coordinates between the wire form and LatLon; a missing coordinate takes the fallback.
 */
class CoordinatesDtoMapper {

    fun map(dto: LatLonDto): LatLon = toLatLon(dto)

    fun map(location: LatLon): LatLonDto = LatLonDto(lat = location.lat, lon = location.lon)

    fun toLatLon(dto: LatLonDto?, fallback: LatLon = LatLon.zero): LatLon {
        val lat = dto?.lat ?: return fallback
        val lon = dto.lon ?: return fallback
        return LatLon(lat, lon)
    }
}
