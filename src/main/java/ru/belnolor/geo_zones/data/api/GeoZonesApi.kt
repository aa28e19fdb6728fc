/*
 * Retrofit endpoints for geo zone data, each a suspend function that must be called from a
 * coroutine. GeoJSON is fetched by a zone type placed in the path, zone info by posting a request
 * body, and the paid-zone status and view marking use fixed paths with no parameters.
 */
package ru.belnolor.geo_zones.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.belnolor.geo_zones.data.dto.GeoJsonResponse
import ru.belnolor.geo_zones.data.dto.GeoZoneInfoResponse
import ru.belnolor.geo_zones.data.dto.GeoZonesRequest
import ru.belnolor.geo_zones.data.dto.PaidZonesStatusResponse

interface GeoZonesApi {

    /**
     * Retrofit leaves a null carId or regionId out of the query string.
     */
    @GET("api/v2/geojson/{type}")
    suspend fun fetchGeoJson(
        @Path("type") type: String,
        @Query("carId") carId: String?,
        @Query("regionId") regionId: String?,
    ): GeoJsonResponse

    @POST("api/v1/geojson/zone/info")
    suspend fun fetchZoneInfo(
        @Body body: GeoZonesRequest,
    ): GeoZoneInfoResponse

    /**
     * Status of paid parking for the map widget.
     */
    @GET("api/v1/geojson/paidZones/status")
    suspend fun getStatus(): PaidZonesStatusResponse

    /**
     * Marks the paid zones as seen by the user.
     */
    @POST("api/v1/geojson/paidZones/view")
    suspend fun sendView()
}
