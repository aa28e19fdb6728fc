/*
 * Retrofit geocoding endpoints that convert an address string to coordinates and coordinates back
 * to an address.
 */
package ru.belnolor.address.data.api

import retrofit2.http.GET
import retrofit2.http.Query
import ru.belnolor.address.data.dto.GetAddressResponseDto
import ru.belnolor.address.data.dto.GetCoordinatesResponseDto

interface GeocodeApi {

    /**
     * The leading slash makes these paths resolve from the base URL's host root, unlike
     * AddressApi's relative path.
     */
    @GET("/api/v1/geo/coordinates")
    suspend fun getCoordinates(@Query("address") address: String): GetCoordinatesResponseDto

    @GET("/api/v1/geo/address")
    suspend fun getAddress(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
    ): GetAddressResponseDto
}
