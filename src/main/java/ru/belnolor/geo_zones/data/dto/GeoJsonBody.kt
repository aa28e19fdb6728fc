/*
 * Gson holder for a GeoJSON feature list; features stays null when the key is missing.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName

@Deprecated("Используйте FeatureCollectionDto. Дата отключения: lifecycle.time.planned-deactivation.fetch-geo-json")
data class GeoJsonBody(
    @SerializedName("features")
    val features: List<GeoJsonFeature>? = null,
)
