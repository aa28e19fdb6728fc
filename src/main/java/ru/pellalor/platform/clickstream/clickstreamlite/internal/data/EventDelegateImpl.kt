/*
 * Converts each public clickstream event into an internal event through the builder, then passes
 * that event straight to the repository.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamEvent
import ru.pellalor.platform.clickstream.clickstreamlite.internal.AnalyticsRepository
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder.EventBuilder

internal class EventDelegateImpl(
    private val repository: AnalyticsRepository,
    private val eventBuilder: EventBuilder,
) : EventDelegate {

    override fun track(clickstreamEvent: ClickstreamEvent) {
        // The event must be built before tracking, because the repository only ever receives the
        // built event.
        val event = eventBuilder.build(clickstreamEvent)
        repository.track(event)
    }
}
