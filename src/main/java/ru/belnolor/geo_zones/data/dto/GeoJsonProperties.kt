/*
 * Gson model of a feature's display and analytics properties: fill and stroke colors with their
 * opacities, stroke width, radius, title, color, icon, hint, and the analytics events the server
 * attaches to the feature. Every field is nullable and stays null when its key is missing, so
 * anyone reading these values must supply their own fallbacks.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.network.entity.IconUrl

@Deprecated("Используйте PropertiesDto. Дата отключения: lifecycle.time.planned-deactivation.fetch-geo-json")
data class GeoJsonProperties(
    @SerializedName("fill")
    val fillColor: String? = null,
    @SerializedName("fillOpacity")
    val fillOpacity: Float? = null,
    @SerializedName("stroke")
    val strokeColor: String? = null,
    @SerializedName("strokeOpacity")
    val strokeOpacity: Float? = null,
    @SerializedName("strokeWidth")
    val strokeWidth: Float? = null,
    @SerializedName("radius")
    val radius: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl? = null,
    @SerializedName("hint")
    val hint: HintDto? = null,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>? = null,
)
