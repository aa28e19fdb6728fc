/*
 * Maps a public clickstream event onto the internal Event model. Category, action, label and value
 * are copied, and each key/value entry of properties becomes a name/value EventProperty. The new
 * event then goes to the data provider, which fills in device fields on the same instance before
 * it is returned.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamEvent
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.EventDataProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.EventProperty

internal class EventBuilderImpl(
    private val dataProvider: EventDataProvider,
) : EventBuilder {

    override fun build(clickstreamEvent: ClickstreamEvent): Event {
        val event = Event(
            category = clickstreamEvent.category,
            action = clickstreamEvent.action,
            label = clickstreamEvent.label,
            value = clickstreamEvent.value,
            properties = clickstreamEvent.properties.map { property ->
                EventProperty(
                    name = property.key,
                    value = property.value,
                )
            },
        )
        // enrich works by changing the event itself, so the returned object is the same one built
        // above.
        dataProvider.enrich(event)
        return event
    }
}
