/*
 * Converts between parking network models and domain types. A coordinate and a state become a
 * ParkingRequest, and a possibly null ParkingResponse becomes a fully populated ParkingAddress.
 */
package ru.belnolor.car.data.mapper

import ru.belnolor.car.data.dto.rent_stop_map.ParkingRequest
import ru.belnolor.car.data.dto.rent_stop_map.ParkingResponse
import ru.belnolor.car.domain.entity.ParkingAddress
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.orZero
import ru.belnolor.util.extensions.orFalse

class ParkingRequestDtoMapper {

    private fun mapAddress(address: ParkingResponse.Address?): ParkingAddress.Address = ParkingAddress.Address(
        country = address?.country.orEmpty(),
        city = address?.city.orEmpty(),
        region = address?.region.orEmpty(),
        street = address?.street.orEmpty(),
        building = address?.building.orEmpty(),
        formatted = address?.formatted.orEmpty()
    )

    fun mapRequest(latLon: LatLon, state: String): ParkingRequest = ParkingRequest(
        coordinates = LatLonDto(latLon.lat, latLon.lon),
        state = state
    )

    /**
     * A null response still yields an address with empty text fields, orZero coordinates and
     * parking marked unavailable, so callers never receive null.
     */
    fun mapResponse(response: ParkingResponse?): ParkingAddress = ParkingAddress(
        address = mapAddress(response?.address),
        coordinates = response?.coordinates.orZero(),
        isParkingAvailable = response?.isParkingAvailable.orFalse()
    )
}
