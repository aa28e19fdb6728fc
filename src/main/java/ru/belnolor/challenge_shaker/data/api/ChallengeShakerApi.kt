/*
 * Declares the Retrofit endpoints of the shaker challenge: status, result, the prize list and one
 * prize's details, the notification switch and the draw. Each is a suspend function, so it must be
 * called from a coroutine.
 */
package ru.belnolor.challenge_shaker.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerDrawRequest
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerDrawResponse
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerNotificationRequest
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerResultResponse
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerStatusResponse
import ru.belnolor.challenge_shaker.data.dto.ShakerPrizeDetailsResponse
import ru.belnolor.challenge_shaker.data.dto.prizes.ChallengeShakerPrizesResponse
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

interface ChallengeShakerApi {

    @GET("api/v1/challenges/shaker")
    suspend fun getResult(): ChallengeShakerResultResponse

    /**
     * Only this path starts with a slash, so Retrofit resolves it from the host root instead of
     * the base URL's path.
     */
    @GET("/api/v1/prizes")
    suspend fun getPrizes(): ChallengeShakerPrizesResponse

    @GET("api/v1/prizes/{prizeId}")
    suspend fun getPrizeDetails(@Path("prizeId") prizeId: String): ShakerPrizeDetailsResponse

    @GET("api/v1/challenges/shaker/status")
    suspend fun getStatus(): ChallengeShakerStatusResponse

    @PUT("api/v1/challenges/shaker/notification")
    suspend fun updateNotification(@Body body: ChallengeShakerNotificationRequest): PayloadErrorResponse

    /**
     * Posts to the same path that getResult reads; only the HTTP method separates the two.
     */
    @POST("api/v1/challenges/shaker")
    suspend fun drawChallenge(@Body body: ChallengeShakerDrawRequest): ChallengeShakerDrawResponse

}
