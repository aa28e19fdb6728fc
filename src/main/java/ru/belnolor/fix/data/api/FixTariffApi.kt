/*
 * Retrofit interface with two suspend calls: one posts a fix-tariff request as the JSON body, and
 * one fetches the geo-zone legend.
 */
package ru.belnolor.fix.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.fix.data.dto.FixTariffRequest
import ru.belnolor.fix.data.dto.FixTariffResponse
import ru.belnolor.fix.data.dto.GeoZonesInfoResponse

interface FixTariffApi {

    /**
     * Paths are relative to the Retrofit base URL; this call is v4, while the legend is v1.
     */
    @POST("api/v4/fix-tariff-request")
    suspend fun postFixTariffRequest(@Body body: FixTariffRequest): FixTariffResponse

    @GET("api/v1/fix-tariff-request/legend")
    suspend fun getFixTariffLegend(): GeoZonesInfoResponse
}
