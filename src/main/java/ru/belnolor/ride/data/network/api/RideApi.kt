/*
 * Retrofit calls for parking at the end of a rent: requestParking sends the car, zoom and point
 * and returns a parking response, while validateParking checks a point.
 */
package ru.belnolor.ride.data.network.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.ride.data.network.api.request.RentStopMapParkingRequest
import ru.belnolor.ride.data.network.api.request.RentStopMapValidateRequest
import ru.belnolor.ride.domain.entity.RentStopMapParkingResponse

interface RideApi {

    @POST("v1/parking-request")
    suspend fun requestParking(@Body body: RentStopMapParkingRequest): RentStopMapParkingResponse

    /**
     * Returns only the generic payload response, not a parking entity.
     */
    @POST("v1/parking-request/validate")
    suspend fun validateParking(@Body body: RentStopMapValidateRequest): BasePayloadResponse
}
