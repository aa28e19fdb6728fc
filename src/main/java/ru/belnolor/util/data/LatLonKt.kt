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
