/*
 * Retrofit interface for the car-selling backend, with two suspending calls: a status query for
 * one car and lead creation.
 */
package ru.belnolor.cars_selling.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.belnolor.cars_selling.data.dto.CallRequestDto
import ru.belnolor.cars_selling.data.dto.CarSellingInfoResponse
import ru.belnolor.common.data.dto.response.NotificationErrorResponse

interface CarsSellingApi {

    /**
     * The car id goes in the query string, for example "?carId=42".
     */
    @GET("api/v1/kupimobil/status")
    suspend fun getStatus(
        @Query("carId") carId: String
    ): CarSellingInfoResponse


    /**
     * Sends the car id as a JSON body and reads the reply as NotificationErrorResponse.
     */
    @POST("api/v1/kupimobil/leads")
    suspend fun createLead(
        @Body body: CallRequestDto
    ): NotificationErrorResponse
}
