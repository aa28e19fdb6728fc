@file:JvmName("LatLonKt")

package ru.belnolor.util.data

/**
 * A null location falls back to the shared (0, 0) instance.
 */
fun LatLon?.orZero(): LatLon = this ?: LatLon.zero

/**
 * Distance in meters between two points, by the same ellipsoid formula as geodesicDistance.
 */
fun distanceBetween(startLat: Double, startLon: Double, endLat: Double, endLon: Double): Float =
    geodesicDistance(startLat, startLon, endLat, endLon)

/**
 * The south-west and north-east corners of the square that reaches [distanceMeters] from this point
 * each way (a degree of latitude is about 111 320 m; a degree of longitude shrinks with the latitude's
 * cosine), so a map fitted to them shows that distance all round.
 */
fun LatLon.boundsAround(distanceMeters: Int): List<LatLon> {
    val latDelta = distanceMeters / 111_320.0
    val lonDelta = distanceMeters / (111_320.0 * kotlin.math.cos(Math.toRadians(lat))).coerceAtLeast(1.0)
    return listOf(LatLon(lat - latDelta, lon - lonDelta), LatLon(lat + latDelta, lon + lonDelta))
}
