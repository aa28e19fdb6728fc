package ru.belnolor.analytics_events_api.data.interactor

import ru.belnolor.common.domain.entity.analytics.AnalyticsData

interface CommonAnalyticsSender {
    /**
     * Takes a list of any type; the implementation must know how to handle the elements it
     * receives.
     */
    fun <T> sendEvents(events: List<T>)
    fun sendAnalyticsData(data: AnalyticsData)
}
