/*
 * Builds both story analytics events from one shared parameter map that holds the story id, so the
 * two events differ only in their name.
 */
package ru.belnolor.tutorial.presentation

import ru.belnolor.analytics.AnalyticEvent

internal class TutorialEventsImpl : TutorialEvents {
    override fun storyEvent(id: String) = AnalyticEvent(
        name = EVENT_STORIES,
        params = storyParams(id)
    )

    override fun storyDeeplinkEvent(id: String) = AnalyticEvent(
        name = EVENT_STORIES_DEEPLINK,
        params = storyParams(id)
    )

    /**
     * Both events use this one-entry map, so they carry the same key.
     */
    private fun storyParams(id: String) = mapOf(
        "stories_id" to id
    )

    companion object {
        private const val EVENT_STORIES = "s_stories"
        private const val EVENT_STORIES_DEEPLINK = "s_stories_deeplink"
    }
}
