/*
 * Declares the single entry point through which events are recorded for analytics.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal

import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event

internal interface AnalyticsRepository {

    fun track(event: Event)
}
