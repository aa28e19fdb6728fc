/*
 * Suspending route request; every map entry becomes a query parameter of the GET.
 */
package ru.belnolor.cars.data.api

import retrofit2.http.GET
import retrofit2.http.QueryMap
import ru.belnolor.cars.data.dto.RouteResponse

interface RouteApi {

    @GET("api/v1/geo/route")
    suspend fun getRoute(@QueryMap params: Map<String, String>): RouteResponse

}
