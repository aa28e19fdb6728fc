package ru.belnolor.search_car.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.search_car.data.dto.SearchCarGalleryResponse
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse
import ru.belnolor.search_car.data.dto.SendProblemsRequest
import ru.belnolor.search_car.data.dto.SendProblemsResponse

/**
 * Search for a car by photo: the car's photos, the problems that can be reported on it, and the
 * report of one of them.
 */
interface SearchCarApi {

    @GET("/api/v1/car-search/{carId}/photos")
    suspend fun loadCarById(@Path("carId") carId: Int): SearchCarGalleryResponse

    @GET("/api/v1/car-search/{carId}/problems")
    suspend fun loadCarDetails(@Path("carId") carId: Int): SearchCarProblemsResponse

    @POST("/api/v1/car-search/problems")
    suspend fun sendProblems(@Body request: SendProblemsRequest): SendProblemsResponse
}
