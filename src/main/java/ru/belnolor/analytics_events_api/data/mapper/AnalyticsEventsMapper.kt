/*
 * Declares the conversions between analytics DTOs, the serializable title/params payload, and the
 * shared AnalyticsData and AnalyticsEventWithParams types. There is a separate entry point for
 * single events, for parameterised DTOs and for both together.
 */
package ru.belnolor.analytics_events_api.data.mapper

import kotlin.collections.emptyList

import ru.belnolor.analytics_events_api.domain.entity.AnalyticsEventsWithParamsPayload
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventWithParams

interface AnalyticsEventsMapper {
    /**
     * Both lists default to empty, and singleEvents also accepts null, so callers may pass just
     * one kind of event.
     */
    fun toData(
        singleEvents: List<AnalyticsEventData>? = emptyList(),
        paramsEvents: List<AnalyticsEventsWithParamsDto> = emptyList()
    ): AnalyticsData
    fun toSingleEventsData(list: List<AnalyticsEventData>): AnalyticsData

    fun toPayload(dto: AnalyticsEventsWithParamsDto): AnalyticsEventsWithParamsPayload

    /**
     * Each DTO is mapped on its own, in order.
     */
    fun toPayloads(dto: List<AnalyticsEventsWithParamsDto>): List<AnalyticsEventWithParams>

    fun toEventData(eventData: AnalyticsEventData): AnalyticsData

    /**
     * Takes a nullable list and may return null instead of AnalyticsData.
     */
    fun toParamsData(paramsEvents: List<AnalyticsEventsWithParamsDto>?): AnalyticsData?

    fun toEventWithParams(payload: AnalyticsEventsWithParamsPayload): AnalyticsEventWithParams
}
