package ru.belnolor.common.domain.entity.analytics

/**
 * Analytics bound to an element: single events go out by title, events with params with their
 * parameters.
 */
data class AnalyticsData(
    val singleEvents: List<AnalyticsEventData>? = null,
    val payloads: List<AnalyticsEventWithParams> = emptyList(),
) {
    val events: List<String>
        get() = singleEvents.orEmpty().map { it.title }

    val eventsWithParams: List<AnalyticsEventWithParams>
        get() = payloads
}
