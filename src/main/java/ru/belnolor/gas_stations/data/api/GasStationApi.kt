/*
 * Retrofit interface for the gas-station backend, with one suspend call per endpoint. It fetches
 * the station list and sends the refuel actions (request, choose a station, finish, cancel). Every
 * refuel call returns the shared BaseResponse.
 */
package ru.belnolor.gas_stations.data.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.gas_stations.data.dto.GasStationsResponse

interface GasStationApi {

    @GET("api/v1/gas-stations")
    suspend fun getGasStations(): GasStationsResponse

    @POST("api/v1/refuel/finish")
    suspend fun finishRefuel(): BaseResponse

    @POST("api/v1/refuel/request")
    suspend fun requestRefuel(): BaseResponse

    /**
     * Form-encoded, so the id goes in the POST body as the gas_station_id form field, not in the
     * URL.
     */
    @FormUrlEncoded
    @POST("api/v1/refuel/set-gas-station")
    suspend fun setGasStation(
        @Field("gas_station_id") gasStationId: String
    ): BaseResponse

    @POST(value = "api/v1/refuel/cancel")
    suspend fun cancelRefuel(): BaseResponse
}
