/*
 * Retrofit GET heartbeat endpoint; the caller's request time in milliseconds goes out as query
 * parameter t.
 */
package ru.belnolor.offline_mode.data.network.api

import retrofit2.http.GET
import retrofit2.http.Query
import ru.belnolor.offline_mode.data.dto.HeartbeatDto

internal interface HeartbeatApi {

    @GET("api/v1/heartbeat")
    suspend fun heartbeat(@Query("t") requestTimestampMillis: Long): HeartbeatDto
}
