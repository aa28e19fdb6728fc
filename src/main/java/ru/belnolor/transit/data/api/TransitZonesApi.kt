/*
 * Retrofit declarations for two suspend transit calls: a POST that sends a tariff request as a
 * JSON body, and a GET that fetches tariff polygons.
 */
package ru.belnolor.transit.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.belnolor.transit.data.dto.TransitPolygonsResponse
import ru.belnolor.transit.data.dto.TransitTariffRequest
import ru.belnolor.transit.data.dto.TransitTariffResponse

interface TransitZonesApi {

    @POST("api/v1/transit-tariff-request")
    suspend fun requestTariff(
        @Body body: TransitTariffRequest,
    ): TransitTariffResponse

    /**
     * carId and tariffId go into the URL query string, not into a request body.
     */
    @GET("api/v1/tariff/polygons")
    suspend fun fetchPolygons(
        @Query("carId") carId: Int,
        @Query("tariffId") tariffId: String,
    ): TransitPolygonsResponse
}
