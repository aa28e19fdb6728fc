/*
 * Produces AnalyticEvent values for opening and closing, and for achievements and goals keyed by
 * achievement group.
 */
package ru.belnolor.rating.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface RatingEvents {

    fun openedEvent(): AnalyticEvent

    fun achievementEvent(achievementGroup: String): AnalyticEvent

    fun goalEvent(achievementGroup: String): AnalyticEvent

    fun closedEvent(): AnalyticEvent
}
