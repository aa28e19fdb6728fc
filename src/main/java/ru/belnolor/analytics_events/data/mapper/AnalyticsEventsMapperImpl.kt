/*
 * Converts analytics events between DTOs, stored payloads and AnalyticsData, using the injected
 * JsonReader to turn parameter JSON into maps or strings. DTO lists are mapped item by item
 * through toEventWithParamsFromDto, while single events parse their parametersJsonString.
 * toPayload serializes DTO parameters to a string and toEventWithParams parses such a string back,
 * reusing the DTO path.
 */
package ru.belnolor.analytics_events.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.analytics_events_api.domain.entity.AnalyticsEventsWithParamsPayload
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventWithParams
import ru.belnolor.common.domain.mapper.JsonReader

internal class AnalyticsEventsMapperImpl(
    private val jsonReader: JsonReader,
) : AnalyticsEventsMapper {

    /**
     * singleEvents passes through unchanged, including null; only the DTO list is converted.
     */
    override fun toData(
        singleEvents: List<AnalyticsEventData>?,
        paramsEvents: List<AnalyticsEventsWithParamsDto>,
    ): AnalyticsData {
        return AnalyticsData(
            singleEvents = singleEvents,
            payloads = toPayloads(paramsEvents),
        )
    }

    override fun toPayloads(dto: List<AnalyticsEventsWithParamsDto>): List<AnalyticsEventWithParams> {
        return dto.map { toEventWithParamsFromDto(it) }
    }

    override fun toPayload(dto: AnalyticsEventsWithParamsDto): AnalyticsEventsWithParamsPayload {
        // A null title becomes "" and null parameters become an empty string, so the payload never
        // holds nulls.
        return AnalyticsEventsWithParamsPayload(
            title = dto.title ?: "",
            params = dto.parameters?.let(jsonReader::toJsonString).orEmpty(),
        )
    }

    override fun toSingleEventsData(
        list: List<AnalyticsEventData>,
    ): AnalyticsData {
        // Each event's parametersJsonString is parsed into a map, and a null string yields an
        // empty map; the results go into payloads, not singleEvents.
        val events = list.map {
            AnalyticsEventWithParams(
                title = it.title,
                parameters = it.parametersJsonString?.let(jsonReader::parseJsonMap).orEmpty(),
            )
        }
        return AnalyticsData(payloads = events)
    }

    override fun toEventData(eventData: AnalyticsEventData): AnalyticsData {
        return AnalyticsData(
            payloads = listOf(
                AnalyticsEventWithParams(
                    title = eventData.title,
                    parameters = eventData.parametersJsonString?.let(jsonReader::parseJsonMap).orEmpty(),
                ),
            ),
        )
    }

    /**
     * A null list gives null, while an empty list still gives AnalyticsData with no payloads.
     */
    override fun toParamsData(paramsEvents: List<AnalyticsEventsWithParamsDto>?): AnalyticsData? {
        return paramsEvents?.let { toData(paramsEvents = paramsEvents) }
    }

    fun toEventWithParamsFromDto(dto: AnalyticsEventsWithParamsDto): AnalyticsEventWithParams {
        return AnalyticsEventWithParams(
            title = dto.title ?: "",
            parameters = dto.parameters?.let { jsonReader.toMap(it) }.orEmpty(),
        )
    }

    /**
     * Parses payload.params back into JSON and wraps it in a DTO, so the title and parameters
     * follow the same mapping as toPayloads.
     */
    override fun toEventWithParams(payload: AnalyticsEventsWithParamsPayload): AnalyticsEventWithParams {
        return toEventWithParamsFromDto(
            AnalyticsEventsWithParamsDto(
                title = payload.title,
                parameters = jsonReader.parseJson(payload.params),
            ),
        )
    }

}
