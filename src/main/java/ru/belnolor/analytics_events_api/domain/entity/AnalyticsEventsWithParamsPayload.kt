/*
 * Holds an event title with its params as one string, Java-serializable.
 */
package ru.belnolor.analytics_events_api.domain.entity

import java.io.Serializable

data class AnalyticsEventsWithParamsPayload(val title: String, val params: String) : Serializable
