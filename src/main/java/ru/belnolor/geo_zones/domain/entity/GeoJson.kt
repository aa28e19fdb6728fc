package ru.belnolor.geo_zones.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.geo_zones.data.network.serializer.GeoJsonGeometrySerializer

/**
 * A GeoJSON FeatureCollection as the server sends it inside other responses (delivery zones,
 * rent stop and fix tariff polygons).
 */
@Serializable
data class GeoJson(
    val features: List<GeoJsonFeature?>? = null,
)

@Serializable
data class GeoJsonFeature(
    val id: String? = null,
    @Serializable(with = GeoJsonGeometrySerializer::class)
    val geometry: GeoJsonGeometry? = null,
    val properties: GeoJsonProperties? = null,
)

/**
 * Styling of a feature; the names on the wire are those of the data layer's GeoJsonProperties.
 */
@Serializable
data class GeoJsonProperties(
    @SerialName("fill")
    val fillColor: String? = null,
    val fillOpacity: Float? = null,
    @SerialName("stroke")
    val strokeColor: String? = null,
    val strokeOpacity: Float? = null,
    val strokeWidth: Float? = null,
    val radius: Int? = null,
    val title: String? = null,
    val color: String? = null,
)
