/*
 * Turns server SendEvent commands into analytics calls. Commands are handled in list order, and
 * each command's entries are handled in their own order.
 */
package ru.belnolor.analytics_events.domain.interactor

import ru.belnolor.analytics_events_api.data.interactor.AnalyticCommandsInteractor
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.dto.response.payload.Command

class AnalyticCommandsInteractorImpl(
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val analyticsSender: CommonAnalyticsSender
) : AnalyticCommandsInteractor {

    override fun sendEvents(sendEventData: List<Command.SendEvent>) {
        for (item in sendEventData) {
            sendEvent(item)
        }
    }

    fun sendEvent(sendEventData: Command.SendEvent) {
        for (analyticsData in sendEventData.analyticsEventsWithParameters) {
            // Each entry is mapped and sent right away, with no batching. An empty command or list
            // sends nothing, and an exception from the mapper or sender skips the remaining
            // entries.
            val event = analyticsEventsMapper.toEventData(analyticsData)
            analyticsSender.sendAnalyticsData(event)
        }
    }
}
