// Stand-in for the map SDK's geometry types that the tree lacks (ru.alneria.sdk.geometry, not
// served): plain values.
package ru.alneria.sdk.geometry

import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.coordinates.Latitude
import ru.alneria.sdk.coordinates.Longitude

data class Elevation(val value: Float)

data class GeoPointWithElevation(
    val latitude: Latitude,
    val longitude: Longitude,
    val elevation: Elevation = Elevation(0f),
) {
    constructor(latitude: Double, longitude: Double, elevation: Float = 0f) :
        this(Latitude(latitude), Longitude(longitude), Elevation(elevation))

    constructor(point: GeoPoint, elevation: Elevation = Elevation(0f)) : this(point.latitude, point.longitude, elevation)
}

/** The point without its elevation. */
val GeoPointWithElevation.point: GeoPoint get() = GeoPoint(latitude, longitude)

data class PolylineGeometry(val points: List<GeoPoint>)
