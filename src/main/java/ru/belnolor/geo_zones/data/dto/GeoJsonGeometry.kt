/*
 * Sealed GeoJSON geometry whose subclasses nest their coordinates ever deeper: a point is one
 * position, a polygon a list of rings, and a multipolygon a list of polygons.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName

sealed class GeoJsonGeometry {

    @SerializedName("type")
    private var type: String? = null

    data class Point(
        @SerializedName("coordinates")
        var coordinates: List<Double>? = null,
    ) : GeoJsonGeometry()

    data class Polygon(
        @SerializedName("coordinates")
        var coordinates: Coordinates? = null,
    ) : GeoJsonGeometry()

    data class MultiPolygon(
        @SerializedName("coordinates")
        var coordinates: List<Coordinates>? = null,
    ) : GeoJsonGeometry()
}
