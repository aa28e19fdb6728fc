/*
 * Gson maps the incidents reply of one rent into these nested classes. Every field defaults to
 * null, so a missing key yields null rather than failing. Items refer to groups by groupId. Each
 * item may carry a badge with separate map and list variants, a location, and a pay block whose
 * action holds a type, raw JSON params and analytics events.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto

/**
 * Incidents of one rent with the groups they belong to; every field may be absent.
 */
data class IncidentsResponse(
    @SerializedName("items") val items: List<IncidentItemDto>? = null,
    @SerializedName("groups") val groups: List<IncidentGroupDto>? = null,
) {

    data class IncidentGroupDto(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
    )

    /**
     * groupId is meant to equal the id of one IncidentGroupDto. createdAt stays the raw server
     * string and is not parsed here.
     */
    data class IncidentItemDto(
        @SerializedName("id") val id: String? = null,
        @SerializedName("groupId") val groupId: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("badge") val badge: IncidentBadgeDto? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("createdAt") val createdAt: String? = null,
        @SerializedName("location") val location: IncidentLocationDto? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("pay") val pay: IncidentPayDto? = null,
    )

    /**
     * Either variant may be missing on its own. Only the list variant carries a title.
     */
    data class IncidentBadgeDto(
        @SerializedName("map") val map: IncidentBadgeMapDto? = null,
        @SerializedName("list") val list: IncidentBadgeListDto? = null,
    )

    data class IncidentBadgeMapDto(
        @SerializedName("value") val value: String? = null,
        @SerializedName("style") val style: IncidentStyleDto? = null,
    )

    data class IncidentBadgeListDto(
        @SerializedName("value") val value: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("style") val style: IncidentStyleDto? = null,
    )

    /**
     * Colors are kept as the server's strings and are not parsed or checked here.
     */
    data class IncidentStyleDto(
        @SerializedName("backgroundColor") val backgroundColor: String? = null,
        @SerializedName("strokeColor") val strokeColor: String? = null,
    )

    /**
     * Latitude and longitude are nullable each on its own, so a point may be only partly present.
     */
    data class IncidentLocationDto(
        @SerializedName("latitude") val latitude: Double? = null,
        @SerializedName("longitude") val longitude: Double? = null,
        @SerializedName("title") val title: String? = null,
    )

    data class IncidentPayDto(
        @SerializedName("title") val title: String? = null,
        @SerializedName("action") val action: IncidentActionDto? = null,
    )

    /**
     * params stays a JsonElement, so its shape can vary with type. The
     * analyticsEventsWithParameters key is read into eventParams.
     */
    data class IncidentActionDto(
        @SerializedName("type") val type: String? = null,
        @SerializedName("params") val params: JsonElement? = null,
        @SerializedName("analyticsEventsWithParameters")
        val eventParams: List<AnalyticsEventsWithParamsDto>? = null,
        @SerializedName("actionId") val actionId: String? = null,
    )
}
