// Stand-in for the map SDK's coordinate types that the tree lacks (ru.alneria.sdk.coordinates, not
// served): plain values.
package ru.alneria.sdk.coordinates

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

data class Latitude(val value: Double)

data class Longitude(val value: Double)

@JvmInline
value class Bearing(val value: Double)

data class GeoPoint(val latitude: Latitude, val longitude: Longitude) {
    constructor(latitude: Double, longitude: Double) : this(Latitude(latitude), Longitude(longitude))

    fun isValid(): Boolean = latitude.value in -90.0..90.0 && longitude.value in -180.0..180.0
}

data class GeoRect(val southWestPoint: GeoPoint, val northEastPoint: GeoPoint)

/** Great-circle distance to [to] in meters. */
fun GeoPoint.distance(to: GeoPoint): Double {
    val lat1 = Math.toRadians(latitude.value)
    val lat2 = Math.toRadians(to.latitude.value)
    val dLat = lat2 - lat1
    val dLon = Math.toRadians(to.longitude.value - longitude.value)
    val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)
    return 6_378_137.0 * 2 * asin(sqrt(a))
}
