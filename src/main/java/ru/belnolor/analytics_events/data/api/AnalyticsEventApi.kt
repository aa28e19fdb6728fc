/*
 * Declares a Retrofit suspend call that POSTs one AnalyticEventData body to v1/events/collect.
 */
package ru.belnolor.analytics_events.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.analytics_events.data.api.request.AnalyticEventData

interface AnalyticsEventApi {

    @POST("v1/events/collect")
    suspend fun collectEvent(@Body data: AnalyticEventData)

}
