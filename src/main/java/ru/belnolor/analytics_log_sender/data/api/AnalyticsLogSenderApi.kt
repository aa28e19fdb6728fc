package ru.belnolor.analytics_log_sender.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.analytics_log_sender.data.dto.AnalyticsLogRequest

/**
 * Retrofit api для отправки событий аналитики
 */
interface AnalyticsLogSenderApi {

    /**
     * Отправляет данные в аналитическую систему
     */
    @POST("api/inappevent/{name}")
    suspend fun sendInAppEvent(
        @Path("name") name: String,
        @Body request: AnalyticsLogRequest
    )
}
