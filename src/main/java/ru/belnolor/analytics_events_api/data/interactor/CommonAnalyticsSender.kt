package ru.belnolor.analytics_events_api.data.interactor

import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core_entity.entity.AnalyticsEvent

interface CommonAnalyticsSender {
    /**
     * Each event goes out with its title and parameters.
     */
    fun sendEvents(events: List<AnalyticsEvent>)
    fun sendAnalyticsData(data: AnalyticsData)
}
