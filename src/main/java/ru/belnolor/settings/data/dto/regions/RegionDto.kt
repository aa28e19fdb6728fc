package ru.belnolor.settings.data.dto.regions

import com.google.gson.annotations.SerializedName
import ru.belnolor.geo_zones.data.dto.GeoJsonBody

/**
 * One region as the server sends it; RegionEntityMapperImpl fills what is missing.
 */
data class RegionDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lon") val lon: Double? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("geoJson") val geoJson: GeoJsonBody? = null,
)
