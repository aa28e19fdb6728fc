/*
 * Builds analytic events for the rating screen with no stored state, so each call returns a new
 * event. The opened and closed events share one event name and differ only in their action value.
 * The achievement and goal events share a second name and carry a section value plus the given id.
 */
package ru.belnolor.rating.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.rating.domain.analytics.RatingEvents

internal class RatingEventsImpl : RatingEvents {

    /**
     * goalValue and goal hold the same string, as do achievementValue and achievement. One of each
     * pair is used as a section value and the other as a map key.
     */
    companion object {
        private const val eName = "e_rating"
        private const val sName = "s_rating"

        private const val action = "action"
        private const val infoButtonValue = "info_button"
        private const val statisticsButtonValue = "statistics_button"

        private const val section = "section"
        private const val goalValue = "goal"
        private const val achievementValue = "achievement"

        private const val achievement = "achievement"
        private const val goal = "goal"
    }

    override fun openedEvent(): AnalyticEvent = AnalyticEvent(
        eName,
        mapOf(action to infoButtonValue)
    )

    override fun achievementEvent(id: String): AnalyticEvent = AnalyticEvent(
        sName, mapOf(
            section to goalValue,
            goal to id
        )
    )

    override fun goalEvent(id: String): AnalyticEvent = AnalyticEvent(
        sName, mapOf(
            section to achievementValue,
            achievement to id
        )
    )

    override fun closedEvent(): AnalyticEvent = AnalyticEvent(
        eName,
        mapOf(action to statisticsButtonValue)
    )

}
