/*
 * Converts problem analytics payloads, either parameterized events or bare event names, into
 * AnalyticEvent objects ready for tracking.
 */
package ru.belnolor.review_problems.domain.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventWithParams

interface ReviewProblemsEvents {

    fun mapParamsEvent(events: AnalyticsEventWithParams): AnalyticEvent

    fun mapNamedEvent(name: String): AnalyticEvent

}
