/*
 * Defines a buffer that takes single events and publishes them to a subscriber as lists.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data

import kotlinx.coroutines.flow.Flow
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event

internal interface EventsStorage {
    fun subscribeToEvents(): Flow<List<Event>>
    fun addEvent(event: Event)
}
