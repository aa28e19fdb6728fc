/*
 * Declares how a list of events is wrapped into one package for sending.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder

import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.EventsPackage

internal interface EventsPackageBuilder {
    fun buildPackage(eventsList: List<Event>): EventsPackage
}
