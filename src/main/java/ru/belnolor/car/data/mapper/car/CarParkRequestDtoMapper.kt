/*
 * Builds a CarParkRequest from an optional location plus telemetry, tokens and BLE flags. A null
 * LatLon yields a null coordinate. Arguments are passed by position, so their order must match the
 * CarParkRequest constructor.
 */
package ru.belnolor.car.data.mapper.car

import ru.belnolor.car.data.dto.rent_stop_map.CarParkRequest
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.util.data.LatLon

class CarParkRequestDtoMapper {

    fun createParkRequest(
        latLon: LatLon?,
        telemetry: String? = null,
        usedTokens: List<String> = emptyList(),
        bleEnabled: Boolean = false,
        bleOn: Boolean = false,
    ) = CarParkRequest(
        latLon?.run { LatLonDto(lat = lat, lon = lon) },
        bleEnabled,
        bleOn,
        telemetry,
        usedTokens
    )
}
