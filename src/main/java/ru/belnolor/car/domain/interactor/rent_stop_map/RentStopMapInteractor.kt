/*
 * Wraps RideApi calls for the stop map by turning map parameters into request bodies.
 * requestParking sends zoom, map centre and car id, while validateParking sends only centre and
 * car id.
 */
package ru.belnolor.car.domain.interactor.rent_stop_map

import ru.belnolor.common.domain.toCoreLatLon
import ru.belnolor.ride.data.network.api.RideApi
import ru.belnolor.ride.data.network.api.request.RentStopMapParkingRequest
import ru.belnolor.ride.data.network.api.request.RentStopMapValidateRequest
import ru.belnolor.util.data.LatLon

class RentStopMapInteractor(
    private val api: RideApi
) {

    /**
     * The centre is converted with toCoreLatLon before it goes into the body, and the call returns
     * whatever RideApi returns.
     */
    suspend fun requestParking(
        zoom: Float,
        centerCoordinates: LatLon,
        carId: Int
    ) = api.requestParking(
        body = RentStopMapParkingRequest(
            carId = carId,
            zoom = zoom,
            coordinates = centerCoordinates.toCoreLatLon()
        )
    )

    suspend fun validateParking(
        centerCoordinates: LatLon,
        carId: Int
    ) = api.validateParking(
        body = RentStopMapValidateRequest(
            coordinates = centerCoordinates.toCoreLatLon(),
            carId = carId
        )
    )

}
