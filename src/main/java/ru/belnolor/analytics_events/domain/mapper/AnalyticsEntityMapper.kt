/*
 * Turns an AnalyticEvent into an AnalyticEventData request. Each call gets a fresh random UUID,
 * the current time in the device zone with its UTC offset, and the event's params as a JSON
 * object.
 */
package ru.belnolor.analytics_events.domain.mapper

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics_events.data.api.request.AnalyticEventData

class AnalyticsEntityMapper {

    private fun currentTimestamp(): String =
        ZonedDateTime.now(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    /**
     * Strings, numbers and booleans stay JSON primitives. Any other value, null included, is
     * written as its toString text, so a list of "a" becomes "[a]" and null becomes "null".
     */
    private fun Map<String, Any?>.toJsonObject(): JsonObject = buildJsonObject {
        forEach { (key, value) ->
            when (value) {
                is String -> put(key, value)
                is Number -> put(key, value)
                is Boolean -> put(key, value)
                else -> put(key, value.toString())
            }
        }
    }

    fun toEventData(event: AnalyticEvent) = AnalyticEventData(
        eventId = UUID.randomUUID().toString(),
        eventName = event.name,
        eventTime = currentTimestamp(),
        parameters = event.params.toJsonObject()
    )
}
