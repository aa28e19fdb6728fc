/*
 * Gson model of one zone description entry, a title and an icon URL, both null if missing.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

@Deprecated("Используйте ContrainerDto. Дата отключения: lifecycle.time.planned-deactivation.fetch-geo-json")
data class GeoZoneDescriptionDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl? = null,
)
