/*
 * Declares the conversion from a public clickstream event to the internal Event model.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamEvent
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event

internal interface EventBuilder {
    fun build(clickstreamEvent: ClickstreamEvent): Event
}
