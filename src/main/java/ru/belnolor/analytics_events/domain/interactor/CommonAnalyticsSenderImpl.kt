/*
 * Forwards analytics payloads to the tracking facade. Each plain event and each titled event with
 * parameters becomes an AnalyticEvent tracked one by one.
 */
package ru.belnolor.analytics_events.domain.interactor

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core_entity.entity.AnalyticsEvent

class CommonAnalyticsSenderImpl(
    private val analytics: Analytics
) : CommonAnalyticsSender {

    override fun sendAnalyticsData(data: AnalyticsData) {
        for (item in data.events) {
            analytics.track(AnalyticEvent(item))
        }

        for (item in data.eventsWithParams) {
            // Parameter keys are turned into strings to fit AnalyticEvent's map. If two keys have
            // the same string form, only one entry survives.
            analytics.track(AnalyticEvent(item.title, item.parameters.mapKeys { it.key.toString() }))
        }
    }

    override fun sendEvents(events: List<AnalyticsEvent>) {
        for (event in events) {
            analytics.track(AnalyticEvent(event.title, event.parameters))
        }
    }
}
