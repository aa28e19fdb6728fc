/*
 * Retrofit service that loads fuel stations with a GET on the relative path v1/fuel-stations.
 */
package ru.belnolor.fuel_station.data.network.api

import retrofit2.http.GET
import ru.belnolor.fuel_station.data.network.api.response.FuelStationsResponse

interface FuelStationsApi {

    @GET("v1/fuel-stations")
    suspend fun getFuelStations(): FuelStationsResponse
}
