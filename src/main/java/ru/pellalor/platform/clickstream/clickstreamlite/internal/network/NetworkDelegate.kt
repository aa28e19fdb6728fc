/*
 * Hands one events package to the transport; nothing is returned to the caller.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.network

import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.EventsPackage

internal interface NetworkDelegate {
    fun send(eventsPackage: EventsPackage)
}
