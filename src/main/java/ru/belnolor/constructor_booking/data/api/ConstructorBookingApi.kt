/*
 * Declares the Retrofit endpoints for booking prolongation: a GET that fetches the confirmation
 * details to show, and a POST that prolongs the car reserve for the chosen booking package.
 */
package ru.belnolor.constructor_booking.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.constructor_booking.data.dto.ConstructorBookingDetailsResponse
import ru.belnolor.constructor_booking.data.dto.ProlongReserveCarRequestDto

interface ConstructorBookingApi {

    @GET("api/v1/tariff/prolong-booking/confirmation")
    suspend fun fetchProlongConfirmation(): ConstructorBookingDetailsResponse

    @POST("api/v1/car-reserve-prolong")
    suspend fun prolongReserveCar(
        @Body request: ProlongReserveCarRequestDto
    ): PayloadErrorResponse

}
