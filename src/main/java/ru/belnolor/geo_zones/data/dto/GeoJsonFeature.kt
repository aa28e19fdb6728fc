/*
 * Gson model of one GeoJSON feature: its id, geometry and styling properties, each left null when
 * absent from the JSON.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName

@Deprecated("Используйте FeatureDto. Дата отключения: lifecycle.time.planned-deactivation.fetch-geo-json")
data class GeoJsonFeature(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("geometry")
    val geometry: GeoJsonGeometry? = null,
    @SerializedName("properties")
    val properties: GeoJsonProperties? = null,
)
