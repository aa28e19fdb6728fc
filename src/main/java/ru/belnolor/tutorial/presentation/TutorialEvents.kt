/*
 * Builds the two analytics events for a story, given its id.
 */
package ru.belnolor.tutorial.presentation

import ru.belnolor.analytics.AnalyticEvent

internal interface TutorialEvents {
    fun storyEvent(id: String): AnalyticEvent
    fun storyDeeplinkEvent(id: String): AnalyticEvent
}
