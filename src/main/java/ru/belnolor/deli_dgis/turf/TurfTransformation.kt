package ru.belnolor.deli_dgis.turf

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import ru.alneria.sdk.coordinates.GeoPoint

/**
 * Geometry built from points on the sphere, after the turf library.
 */
object TurfTransformation {

    private const val DEFAULT_STEPS = 64

    /**
     * A closed ring of steps points at radius around center (the first point repeated at the end).
     * A zero radius gives a ring of one repeated point.
     */
    fun circle(center: GeoPoint, radius: Float, units: TurfUnit, steps: Int = DEFAULT_STEPS): List<GeoPoint> {
        val ring = (0 until steps).map { step ->
            destination(center, radius.toDouble(), step * -360.0 / steps, units)
        }
        return ring + ring.first()
    }

    private fun destination(origin: GeoPoint, distance: Double, bearing: Double, units: TurfUnit): GeoPoint {
        val lat1 = Math.toRadians(origin.latitude.value)
        val lon1 = Math.toRadians(origin.longitude.value)
        val angle = distance / units.earthRadius
        val bearingRad = Math.toRadians(bearing)
        val lat2 = asin(sin(lat1) * cos(angle) + cos(lat1) * sin(angle) * cos(bearingRad))
        val lon2 = lon1 + atan2(
            sin(bearingRad) * sin(angle) * cos(lat1),
            cos(angle) - sin(lat1) * sin(lat2),
        )
        return GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2))
    }
}
