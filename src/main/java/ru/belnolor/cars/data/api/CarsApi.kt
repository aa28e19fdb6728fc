/*
 * Suspending Retrofit call that posts a CarsRequest and returns a CarsResponse.
 */
package ru.belnolor.cars.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.cars.data.dto.CarsRequest
import ru.belnolor.cars.data.dto.CarsResponse

interface CarsApi {
    @POST("api/v6/cars")
    suspend fun postCars(@Body request: CarsRequest): CarsResponse
}
