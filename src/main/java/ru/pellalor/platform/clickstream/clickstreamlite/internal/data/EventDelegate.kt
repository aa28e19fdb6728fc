/*
 * Declares the one entry point that takes a public clickstream event for tracking.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamEvent

internal interface EventDelegate {
    fun track(clickstreamEvent: ClickstreamEvent)
}
