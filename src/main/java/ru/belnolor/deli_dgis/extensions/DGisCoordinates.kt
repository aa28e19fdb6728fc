/*
 * Geometry and conversion helpers for DGisCoordinates: great-circle distance in metres,
 * bounding-box centre, validation of closed rings for the SDK, and copies into GeoPoint and
 * LatLon. It also provides one fully transparent Color, built on first use and then reused.
 */
package ru.belnolor.deli_dgis.extensions

import kotlin.LazyThreadSafetyMode
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.roundToDecimals
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Color

// Haversine distance on a sphere with the Earth's equatorial radius
internal fun DGisCoordinates.distanceMeters(coordinates: DGisCoordinates): Double {
    val latitudeDifferenceRadians = Math.toRadians(coordinates.latitude.minus(latitude))
    val longitudeDifferenceRadians = Math.toRadians(coordinates.longitude.minus(longitude))
    val a = sin(latitudeDifferenceRadians.div(2)).pow(2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(coordinates.latitude)) *
            sin(longitudeDifferenceRadians.div(2)).pow(2)
    // The central angle in radians is multiplied by the radius in metres. For example, one degree
    // of longitude along the equator gives a ≈ 7.615e-5 and an angle ≈ 0.017453 rad, so about
    // 111,319 m.
    return 6378137.times(2 * asin(sqrt(a)))
}

/**
 * Built on first read and reused afterwards; NONE mode takes no lock around that first build.
 */
private val transparentColorLazy = lazy(LazyThreadSafetyMode.NONE) {
    createTransparentColor()
}

internal val transparentColor: Color
    get() = transparentColorLazy.value


private fun createTransparentColor(): Color {
    return Color(
        red = 0,
        green = 0,
        blue = 0,
        alpha = 0,
    )
}

fun List<DGisCoordinates>.toGeoPointRing(): List<GeoPoint>? {
    // Only a closed ring is accepted: the first and last points must be equal by == and there must
    // be at least 4 points, a triangle plus its closing point. An empty list passes the equality
    // test, since both sides are null, but fails the size test and yields null.
    val ring = takeIf { firstOrNull() == lastOrNull() && size >= 4 }
    return ring?.map { coordinates ->
        GeoPoint(
            latitude = coordinates.latitude,
            longitude = coordinates.longitude
        )
    }
}

/**
 * Returns the midpoint of the bounding box, not the average of the points. For latitudes 10 and 20
 * it gives 15. On an empty list, minOf throws NoSuchElementException.
 */
internal fun List<DGisCoordinates>.centerOf(): DGisCoordinates {
    val minLatitude = minOf { it.latitude }
    val maxLatitude = maxOf { it.latitude }
    val centerLatitude = (minLatitude + maxLatitude) / 2.0
    val minLongitude = minOf { it.longitude }
    val maxLongitude = maxOf { it.longitude }
    val centerLongitude = (minLongitude + maxLongitude) / 2.0
    return DGisCoordinates(
        latitude = centerLatitude,
        longitude = centerLongitude,
    )
}

internal fun DGisCoordinates.toGeoPoint(): GeoPoint {
    return GeoPoint(
        latitude = latitude,
        longitude = longitude,
    )
}

/**
 * Each axis goes through roundToDecimals(6) before the LatLon is built, whereas toGeoPoint copies
 * the values unrounded.
 */
internal fun DGisCoordinates.toLatLon(): LatLon {
    return LatLon(
        lat = latitude.roundToDecimals(6),
        lon = longitude.roundToDecimals(6),
    )
}
