/*
 * Sends a parking request for a location and state: ParkingRequestDtoMapper builds the request,
 * CarApi sends it, and the same mapper converts the response.
 */
package ru.belnolor.car.data.repo

import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.ParkingRequestDtoMapper
import ru.belnolor.util.data.LatLon

class ParkingRequestRepo(
    private val api: CarApi,
    private val mapper: ParkingRequestDtoMapper
) {

    suspend fun requestParking(
        latLon: LatLon,
        state: String
    ) = mapper.mapResponse(
        api.requestParking(
            mapper.mapRequest(latLon, state)
        )
    )

    companion object
}
