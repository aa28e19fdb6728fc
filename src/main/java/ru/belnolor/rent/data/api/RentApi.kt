/*
 * Retrofit endpoints for an active car rent: one read of the current rent info and three stop
 * actions. Every method is a suspend function, so each must be called from a coroutine.
 */
package ru.belnolor.rent.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.belnolor.camera.data.RentCameraDto
import ru.belnolor.rent.data.dto.RentResponse
import ru.belnolor.rent.data.dto.RentStopDto
import ru.belnolor.car.data.dto.rent_stop_map.ParkingRequest
import ru.belnolor.rent.data.dto.ParkingDto

internal interface RentApi {

    @GET("api/v3/car-rent-info")
    suspend fun fetchRentInfo(): RentResponse

    /**
     * refresh goes into the URL query of this POST; the request has no body.
     */
    @POST("api/v1/rent-action/stop")
    suspend fun stopRent(@Query("refresh") refresh: Boolean): RentStopDto

    /**
     * The ParkingRequest is sent as the request body and the reply is read as a ParkingDto.
     */
    @POST("api/v1/rent-action/stop/parking")
    suspend fun stopParking(
        @Body body: ParkingRequest
    ): ParkingDto

    @POST("api/v1/rent-action/stop/camera")
    suspend fun stopCamera(): RentCameraDto

}
