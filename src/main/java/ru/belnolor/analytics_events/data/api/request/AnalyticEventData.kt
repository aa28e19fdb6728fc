/*
 * Serializable request body for collectEvent, with free-form event parameters kept as a
 * JsonObject.
 */
package ru.belnolor.analytics_events.data.api.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AnalyticEventData(
    val eventId: String,
    val eventName: String,
    val eventTime: String,
    val parameters: JsonObject,
)
