/*
 * Wraps optional coordinates in a parking request DTO; null coordinates give null, and state is
 * always null.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.car.data.dto.rent_stop_map.ParkingRequest
import ru.belnolor.util.data.LatLon

class ParkingDtoMapper {

    fun toParkingRequest(coordinates: LatLon?): ParkingRequest {
        val last = coordinates?.let { LatLonDto(lat = it.lat, lon = it.lon) }
        return ParkingRequest(coordinates = last, state = null)
    }
}
