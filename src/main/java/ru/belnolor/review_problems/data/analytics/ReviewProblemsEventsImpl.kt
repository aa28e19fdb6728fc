/*
 * Converts domain analytics descriptions into AnalyticEvent objects. Named events carry no
 * parameters.
 */
package ru.belnolor.review_problems.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventWithParams
import ru.belnolor.review_problems.domain.analytics.ReviewProblemsEvents

class ReviewProblemsEventsImpl : ReviewProblemsEvents {

    /**
     * If two keys give the same string, mapKeys keeps the later entry's value.
     */
    override fun mapParamsEvent(events: AnalyticsEventWithParams): AnalyticEvent =
        AnalyticEvent(events.title, events.parameters.mapKeys { it.key.toString() })

    override fun mapNamedEvent(name: String): AnalyticEvent = AnalyticEvent(name)
}
