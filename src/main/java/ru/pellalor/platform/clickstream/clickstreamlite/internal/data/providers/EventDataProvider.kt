/*
 * Declares the step that adds device context to an event in place.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers

import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event

internal interface EventDataProvider {
    fun enrich(event: Event)
}
