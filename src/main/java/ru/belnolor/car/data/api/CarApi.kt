/*
 * Declares the Retrofit endpoints for car actions, reservation cancelling, starting and stopping
 * rents, photo uploads, car info, previews, tariff cards, parking and opening the car. Every call
 * is a suspend function, so it must run in a coroutine, and Retrofit builds the request from the
 * path, body or query-map annotations. Most POST responses are nullable, while the GET calls for
 * info, preview and tariff cards return non-null bodies.
 */
package ru.belnolor.car.data.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import ru.belnolor.car.data.dto.book.CancelReservationResponse
import ru.belnolor.car.data.dto.info.CarInfoResponse
import ru.belnolor.car.data.dto.info.CarTariffsResponse
import ru.belnolor.car.data.dto.preview.CarPreviewResponse
import ru.belnolor.car.data.dto.rent_start.RentStartRequest
import ru.belnolor.car.data.dto.rent_start.RentStartResponse
import ru.belnolor.car.data.dto.rent_stop_map.CarOpenRequest
import ru.belnolor.car.data.dto.rent_stop_map.CarParkRequest
import ru.belnolor.car.data.dto.rent_stop_map.CarParkResponse
import ru.belnolor.car.data.dto.rent_stop_map.ParkingRequest
import ru.belnolor.car.data.dto.rent_stop_map.ParkingResponse
import ru.belnolor.car.data.dto.ride.SendConditionResponse
import ru.belnolor.car.data.dto.ride.SendConditionResponseOld
import ru.belnolor.car.data.dto.ride.StopRentResponse
import ru.belnolor.car.data.dto.ride.TypedStopRentRequest
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

interface CarApi {

    /**
     * actionId is inserted into the URL path to pick the action; the request has no body.
     */
    @POST("api/v1/cars/actions/{actionId}")
    suspend fun performCarAction(@Path("actionId") actionId: String): BaseResponse?

    @POST("api/v2/car-reserve-cancel")
    suspend fun cancelReservation(): CancelReservationResponse?

    @POST("api/v5/car-rent-stop")
    suspend fun stopRentOld(@Body body: TypedStopRentRequest.StopRentRequestOld): StopRentResponse?

    @POST("api/v2/upload/car-photos")
    suspend fun uploadCarPhotos(@Body form: MultipartBody): SendConditionResponse?

    @GET("api/v3/car-info")
    suspend fun getCarInfo(@QueryMap fields: Map<String, String>): CarInfoResponse

    /**
     * Shares its URL with startRentDeprecated, which sends no body and expects a
     * PayloadErrorResponse.
     */
    @POST("api/v2/car-rent")
    suspend fun startRent(@Body body: RentStartRequest): RentStartResponse?

    @GET("api/v1/car-info-preview")
    suspend fun getCarPreview(@QueryMap fields: Map<String, String>): CarPreviewResponse

    /**
     * Same endpoint as stopRentOld; the two differ only in which TypedStopRentRequest subtype is
     * serialized as the body.
     */
    @POST("api/v5/car-rent-stop")
    suspend fun stopRent(@Body body: TypedStopRentRequest.StopRentRequest): StopRentResponse?

    @GET("api/v2/tariff/cards")
    suspend fun getTariffCards(@QueryMap fields: Map<String, String>): CarTariffsResponse

    /**
     * openCar below also returns CarParkResponse, so parking and opening replies are read as the
     * same type.
     */
    @POST("api/v3/car-park")
    suspend fun parkCar(@Body body: CarParkRequest): CarParkResponse?

    @POST("api/v1/parking-request")
    suspend fun requestParking(@Body body: ParkingRequest): ParkingResponse?

    @POST("api/v2/car-open")
    suspend fun openCar(@Body body: CarOpenRequest): CarParkResponse?

    @Deprecated("")
    @POST("api/v1/upload/car-photos")
    suspend fun uploadCarPhotosOld(@Body form: MultipartBody): SendConditionResponseOld?

    @Deprecated("")
    @POST("api/v2/car-rent")
    suspend fun startRentDeprecated(): PayloadErrorResponse
}
