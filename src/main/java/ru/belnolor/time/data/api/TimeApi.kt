/*
 * Declares the Retrofit endpoint that fetches the server's current time.
 */
package ru.belnolor.time.data.api

import retrofit2.http.GET

import ru.belnolor.time.data.dto.CurrentTimeResponse

interface TimeApi {

    @GET("/api/v1/current-time")
    suspend fun getCurrentTime(): CurrentTimeResponse
}
