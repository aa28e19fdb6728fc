/*
 * Retrofit endpoints for chat settings and chat stats. Both are parameterless suspend GET calls
 * that return parsed response bodies.
 */
package ru.belnolor.fos.data.api

import retrofit2.http.GET
import ru.belnolor.fos.data.api.response.ChatSettingsResponse
import ru.belnolor.fos.data.api.response.StatsResponse

interface ChatStatsApi {

    @GET("v1/settings")
    suspend fun getSettings(): ChatSettingsResponse

    @GET("v1/chats/stats")
    suspend fun getStats(): StatsResponse
}
