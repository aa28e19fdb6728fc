/*
 * Retrofit endpoints for booking: one posts a car reservation, the other a tariff confirmation;
 * both are suspend functions and must run inside a coroutine.
 */
package ru.belnolor.confirmation_booking.data.api

import retrofit2.http.Body
import retrofit2.http.POST

import ru.belnolor.confirmation.data.dto.ConfirmationRequest
import ru.belnolor.confirmation_booking.data.dto.BookingConfirmationResponse
import ru.belnolor.confirmation_booking.data.dto.BookingRequest
import ru.belnolor.confirmation_booking.data.dto.BookingResponse

interface BookingApi {

    /**
     * Paths are relative to the Retrofit base URL.
     */
    @POST("api/v4/car-reserve")
    suspend fun reserveCar(@Body request: BookingRequest): BookingResponse

    @POST("api/v1/tariff/confirmation")
    suspend fun confirmTariff(@Body request: ConfirmationRequest): BookingConfirmationResponse
}
