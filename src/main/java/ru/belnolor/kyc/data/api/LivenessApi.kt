/*
 * Retrofit endpoints for liveness sessions. The first reads a session's status. The second posts
 * one action's result as form fields. Both are suspend functions and must be called from a
 * coroutine.
 */
package ru.belnolor.kyc.data.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.kyc.data.dto.LivenessSendResultResponseDto
import ru.belnolor.kyc.data.dto.LivenessStatusResponseDto

interface LivenessApi {
    /**
     * An empty companion lets other code declare extension functions on LivenessApi.Companion.
     */
    companion object;

    @GET("api/v1/liveness/session/{sessionId}")
    suspend fun getStatus(
        @Path("sessionId") sessionId: String
    ): LivenessStatusResponseDto

    @POST("api/v1/liveness/session/{sessionId}/action")
    @FormUrlEncoded
    suspend fun sendActionResult(
        @Path("sessionId") sessionId: String,
        @Field("action_id") actionId: String?,
        @Field("result") result: String,
        @Field("reason") reason: String?
    ): LivenessSendResultResponseDto
}
