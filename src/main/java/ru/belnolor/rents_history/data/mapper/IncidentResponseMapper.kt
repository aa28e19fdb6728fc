/*
 * Converts a nullable incidents API response into the IncidentData domain model. map walks the
 * items and groups lists and hands each element to a helper for its type. Each helper calls the
 * helpers for its nested parts: item to badge, location and pay; pay to action; badge to map and
 * list; both of those to style. Any absent DTO or field is replaced by a default, such as an empty
 * string, an empty list or a nested object built from null, so callers get strings and lists that
 * are empty rather than null.
 */
package ru.belnolor.rents_history.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.rents_history.data.dto.IncidentsResponse
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentActionDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentBadgeDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentBadgeListDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentBadgeMapDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentGroupDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentItemDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentLocationDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentPayDto
import ru.belnolor.rents_history.data.dto.IncidentsResponse.IncidentStyleDto
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.domain.entity.IncidentData.Group
import ru.belnolor.rents_history.domain.entity.IncidentData.Item
import ru.belnolor.util.extensions.orZero

class IncidentResponseMapper(
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val jsonReader: JsonReader,
) {

    /**
     * A null response, or a null items or groups list, gives an empty list. A null element inside
     * a list is still mapped and becomes an object filled with defaults.
     */
    fun map(response: IncidentsResponse?): IncidentData {
        return IncidentData(
            items = response?.items?.map(::mapItem) ?: emptyList(),
            groups = response?.groups?.map(::mapGroup) ?: emptyList(),
        )
    }

    /**
     * The params object is serialised back to a JSON string through jsonReader, so the domain
     * model holds it as text. Each event param is converted on its own by
     * analyticsEventsMapper.toPayload.
     */
    private fun mapAction(response: IncidentActionDto?): Item.Pay.Action {
        return Item.Pay.Action(
            type = response?.type ?: "",
            params = response?.params?.let { jsonReader.toJsonString(it) } ?: "",
            analyticsEventsWithParams = response?.eventParams
                ?.map(analyticsEventsMapper::toPayload) ?: emptyList(),
            actionId = response?.actionId ?: "",
        )
    }

    /**
     * Both badge parts are always built, even when the badge is absent; they then carry empty
     * values and empty styles.
     */
    private fun mapBadge(response: IncidentBadgeDto?): Item.Badge {
        return Item.Badge(
            map = mapBadgeMap(response?.map),
            list = mapBadgeList(response?.list),
        )
    }

    private fun mapBadgeList(response: IncidentBadgeListDto?): Item.Badge.BadgeList {
        return Item.Badge.BadgeList(
            value = response?.value ?: "",
            title = response?.title ?: "",
            style = mapStyle(response?.style),
        )
    }

    private fun mapBadgeMap(response: IncidentBadgeMapDto?): Item.Badge.BadgeMap {
        return Item.Badge.BadgeMap(
            value = response?.value ?: "",
            style = mapStyle(response?.style)
        )
    }

    private fun mapGroup(response: IncidentGroupDto?): Group {
        return Group(
            id = response?.id ?: "",
            title = response?.title ?: "",
        )
    }

    /**
     * The item keeps groupId as a plain string and is not checked against the groups list here; a
     * missing groupId becomes an empty string.
     */
    private fun mapItem(response: IncidentItemDto?): Item {
        return Item(
            id = response?.id ?: "",
            groupId = response?.groupId ?: "",
            type = response?.type ?: "",
            badge = mapBadge(response?.badge),
            title = response?.title ?: "",
            createdAt = response?.createdAt ?: "",
            location = mapLocation(response?.location),
            description = response?.description ?: "",
            pay = mapPay(response?.pay),
        )
    }

    /**
     * Latitude and longitude pass the possibly null values through orZero, while the title falls
     * back to an empty string.
     */
    private fun mapLocation(response: IncidentLocationDto?): Item.Location {
        return Item.Location(
            latitude = response?.latitude.orZero(),
            longitude = response?.longitude.orZero(),
            title = response?.title ?: "",
        )
    }

    private fun mapPay(response: IncidentPayDto?): Item.Pay {
        return Item.Pay(
            title = response?.title ?: "",
            action = mapAction(response?.action)
        )
    }

    /**
     * Colours stay as the raw strings from the response and are not parsed or checked here, so any
     * value passes through unchanged.
     */
    private fun mapStyle(response: IncidentStyleDto?): Item.Badge.Style {
        return Item.Badge.Style(
            backgroundColor = response?.backgroundColor ?: "",
            strokeColor = response?.strokeColor ?: ""
        )
    }

}
