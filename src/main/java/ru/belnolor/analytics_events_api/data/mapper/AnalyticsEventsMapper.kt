package ru.belnolor.analytics_events_api.data.mapper

import kotlin.collections.emptyList

import ru.belnolor.analytics_events_api.domain.entity.AnalyticsEventsWithParamsPayload
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventWithParams

interface AnalyticsEventsMapper {
    /**
     * Both lists default to empty, so a caller may pass only single events or only events with
     * params.
     */
    fun <T> toData(
        singleEvents: List<T> = emptyList(),
        paramsEvents: List<T> = emptyList()
    ): AnalyticsData
    fun <T> toSingleEventsData(events: List<T>): AnalyticsData

    fun toPayload(dto: AnalyticsEventsWithParamsDto): AnalyticsEventsWithParamsPayload

    /**
     * The list element type is generic; the implementation must handle the type it is given.
     */
    fun <T> toPayloads(dto: List<T>): List<AnalyticsEventsWithParamsPayload>

    fun toEventData(eventData: AnalyticsEventData): AnalyticsData

    /**
     * Builds data from events that carry params, as opposed to toSingleEventsData.
     */
    fun <T> toParamsData(paramsEvents: List<T>): AnalyticsData

    fun toEventWithParams(payload: AnalyticsEventsWithParamsPayload): AnalyticsEventWithParams
}
