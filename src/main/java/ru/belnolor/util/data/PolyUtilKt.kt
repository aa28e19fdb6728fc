@file:JvmName("PolyUtilKt")

package ru.belnolor.util.data

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

private const val DEG_TO_RAD = PI / 180
private const val EARTH_MEAN_RADIUS = 6_371_009.0
private const val flattening = 0.0033528106718309896

/**
 * Four points at radius meters heading north, east, south and west, in that order.
 */
fun approximateCircle(latLong: LatLon, radius: Double): List<LatLon> {
    return listOf(
        destinationPoint(latLong, radius, 0.0),
        destinationPoint(latLong, radius, 90.0),
        destinationPoint(latLong, radius, 180.0),
        destinationPoint(latLong, radius, 270.0)
    )
}

private fun destinationPoint(
    from: LatLon,
    distanceMeters: Double,
    headingDeg: Double
): LatLon {
    // Angular distance in radians; e.g. 6371 m gives 0.001.
    val d = distanceMeters / EARTH_MEAN_RADIUS
    val brng = Math.toRadians(headingDeg)
    val lat1 = Math.toRadians(from.lat)
    val lon1 = Math.toRadians(from.lon)

    val cosD = cos(d)
    val sinD = sin(d)
    val sinLat1 = sin(lat1)
    val cosLat1 = cos(lat1)

    val sinLat2 = sinLat1 * cosD + cosLat1 * sinD * cos(brng)
    val lat2 = asin(sinLat2)

    val y = sinD * cosLat1 * sin(brng)
    val x = cosD - sinLat1 * sinLat2
    val lon2 = lon1 + atan2(y, x)

    return LatLon(Math.toDegrees(lat2), Math.toDegrees(lon2))
}

fun List<LatLon>.anyCircleVertexInside(
    circle: List<LatLon>,
    geodesic: Boolean
): Boolean =
    if (this.isEmpty()) false
    else circle.any { this.containsPoint(it.lat, it.lon, geodesic) }

fun List<LatLon>.allCircleVertexInside(
    circle: List<LatLon>,
    geodesic: Boolean
): Boolean =
    if (this.isEmpty()) false
    else circle.all { this.containsPoint(it.lat, it.lon, geodesic) }

/*
 * Ray casting test on a sphere: counts how many polygon edges are crossed
 * by the ray from the tested point, an odd count means the point is inside.
 */
fun List<LatLon>.containsPoint(
    latitude: Double,
    longitude: Double,
    geodesic: Boolean
): Boolean {
    var crossings = 0
    val testLatitude = Math.toRadians(latitude)
    val testLongitude = Math.toRadians(longitude)
    // Starts from the last vertex so the closing edge back to the first is tested.
    val lastPoint = this[this.size - 1]

    var tmpLatitude = Math.toRadians(lastPoint.lat)
    var lastPLongitude = Math.toRadians(lastPoint.lon)

    for (point in this) {
        val thisLatitude = tmpLatitude

        // Tested longitude relative to the previous vertex.
        val relTestLongitude = normalizeRange(testLongitude - lastPLongitude, -PI, PI)

        // The tested point lies on a vertex.
        if (testLatitude == thisLatitude && relTestLongitude == 0.0) return true

        // The edge tested this round runs from the previous vertex to point.
        tmpLatitude = Math.toRadians(point.lat)
        val pointLongitude = Math.toRadians(point.lon)

        // Test if the edge crosses the ray from the tested coordinate.
        if (rayCrossesEdge(thisLatitude, tmpLatitude, normalizeRange(pointLongitude - lastPLongitude, -PI, PI),
                testLatitude, relTestLongitude, geodesic)) {
            crossings++
        }
        // Longitudes stay raw and are normalized only after subtracting the edge start.
        lastPLongitude = pointLongitude
    }
    //(crossings & ..01) == 0 if crossings is even, so negate returned value
    return crossings and 1 != 0
}

/*
 * Distance in meters between two points on the ellipsoid, Vincenty's inverse formula.
 */
fun geodesicDistance(
    startLat: Double, startLon: Double,
    endLat: Double, endLon: Double
): Float {
    // Reduced latitudes
    val reducedLat1 = atan(tan(startLat * DEG_TO_RAD) * 0.996647189328169)
    val reducedLat2 = atan(0.996647189328169 * tan(endLat * DEG_TO_RAD))

    val l1 = cos(reducedLat1)
    val l2 = cos(reducedLat2)
    val sinl1 = sin(reducedLat1)
    val sinl2 = sin(reducedLat2)

    val k1 = l1 * l2
    val k2 = sinl1 * sinl2
    val lonDiff = DEG_TO_RAD * endLon - startLon * DEG_TO_RAD
    // a, sigma and deltaSigma outlive the loop because the final distance uses the last iterate.
    var i = 0
    var a = 0.0
    var sigma = 0.0
    var deltaSigma = 0.0
    var lambda = lonDiff

    // At most 20 iterations until lambda converges
    while (i < 20) {
        val coslongDiff = cos(lambda)
        val sinlongDiff = sin(lambda)
        val l3 = l2 * sinlongDiff
        val l4 = l1 * sinl2 - sinl1 * l2 * coslongDiff
        val sinSigma = sqrt(l3 * l3 + l4 * l4)
        val cosSigma = k2 + k1 * coslongDiff
        sigma = atan2(sinSigma, cosSigma)
        // Coincident points give sinSigma 0; the guard avoids dividing by zero.
        val sinAlpha = if (sinSigma == 0.0) 0.0 else sinlongDiff * k1 / sinSigma
        val cosSqAlpha = 1.0 - sinAlpha * sinAlpha
        // cosSqAlpha is 0 along the equator, where cos2Sigmam is taken as 0.
        val cos2Sigmam = if (cosSqAlpha == 0.0) 0.0 else cosSigma - k2 * 2.0 / cosSqAlpha
        val eSq = 0.006739496756586903 * cosSqAlpha
        a = 1 + eSq / 16384.0 * ((-768 + (320.0 - 175.0 * eSq) * eSq) * eSq + 4096.0)
        val b = eSq / 1024.0 * (eSq * ((74.0 - 47.0 * eSq) * eSq + -128.0) + 256.0)
        val c = 0.00020955066698943685 * cosSqAlpha * ((4.0 - cosSqAlpha * 3.0) * flattening + 4.0)
        val cos2SigmamSq = cos2Sigmam * cos2Sigmam
        deltaSigma = b * sinSigma * (cos2Sigmam + b / 4.0 *
                ((cos2SigmamSq * 2.0 + -1.0) * cosSigma -
                        b / 6.0 * cos2Sigmam * (sinSigma * 4.0 * sinSigma + -3.0) * (cos2SigmamSq * 4.0 + -3.0)))
        val nextLambda = lonDiff + (1.0 - c) * flattening * sinAlpha *
                (sigma + c * sinSigma * (cos2Sigmam + c * cosSigma * (2.0 * cos2Sigmam * cos2Sigmam + -1.0)))
        // When nextLambda is 0 the ratio is NaN and never passes, so all 20 rounds run.
        if (abs((nextLambda - lambda) / nextLambda) < 1e-12) {
            break
        }
        i++
        lambda = nextLambda
    }

    // Polar radius in meters
    return (6356752.3142 * a * (sigma - deltaSigma)).toFloat()
}

/**
 * [true] if any point of the list is located inside the circle
 * with the center at [latitude] x [longitude] and with a radius
 * of [radius] meters.
 */
fun List<LatLon>.anyPointWithin(
    latitude: Double,
    longitude: Double,
    radius: Double
) = any { point ->
    geodesicDistance(
        startLat = latitude, startLon = longitude,
        endLat = point.lat, endLon = point.lon
    ) <= radius
}

/*
 * Returns the mercator projection of a latitude.
 */
fun mercatorLatitude(lat: Double) =
    ln(tan(lat * 0.5 + PI / 4))

/*
 * Test if the ray from the tested point (lat3, lng3) crosses the edge
 * from (lat1, 0) to (lat2, lng2). Longitudes are relative to the first
 * edge coordinate. With [geodesic] the edge is a great-circle arc,
 * otherwise a rhumb line.
 */
private fun rayCrossesEdge(
    lat1: Double, lat2: Double, lng2: Double,
    lat3: Double, lng3: Double,
    geodesic: Boolean
): Boolean {
    // The tested longitude is outside the longitude range of the edge.
    if (lng3 >= 0 && lng3 >= lng2 ||
        lng3 < 0 && lng3 < lng2) {
        // Half-open range: lng3 equal to lng2 counts as outside, so a shared vertex is counted for
        // one edge only. With lng2 of 0 both tests fail, so the edge is never crossed.
        return false
    }

    // The ray runs south from the tested point, so one at the south pole crosses nothing and one
    // at the north pole crosses every edge in range.
    if (lat3 <= -(PI / 2)) {
        return false
    }

    // Edges touching a pole are never crossed.
    if (lat1 <= -(PI / 2) || lat2 <= -(PI / 2) || lat1 >= PI / 2 || lat2 >= PI / 2) {
        return false
    }

    // Normalized values lie in [-PI, PI), so -PI is an edge spanning half the globe.
    if (lng2 <= -PI) {
        return false
    }

    // Latitude of the edge at the tested longitude, linearly interpolated.
    val linearLat = ((lng2 - lng3) * lat1 + lat2 * lng3) / lng2

    // Both edge coordinates are north of the ray and the tested point is below.
    if (lat1 >= 0.0 && lat2 >= 0.0 && lat3 < linearLat) {
        return false
    }

    // Both edge coordinates are south of the ray and the tested point is above.
    if (lat1 <= 0.0 && lat2 <= 0.0 && lat3 >= linearLat) {
        return true
    }

    if (lat3 >= PI / 2) {
        return true
    }

    // Compare against the exact intersection of the edge.
    return if (geodesic)
        // tan is increasing on (-PI/2, PI/2), so comparing tangents compares latitudes; lng2 is
        // nonzero here, so sin(lng2) is too.
        tan(lat3) >= sphericalIntercept(lat1, lat2, lng2, lng3)
    else
        mercatorLatitude(lat3) >= mercatorIntercept(lat1, lat2, lng2, lng3)
}

private fun sphericalIntercept(
    lat1: Double,
    lat2: Double,
    lng2: Double,
    lng3: Double
): Double {
    // tan of the great-circle latitude at lng3, relative to the edge start.
    return (tan(lat1) * sin(lng2 - lng3) +
            tan(lat2) * sin(lng3)) /
            sin(lng2)
}

private fun mercatorIntercept(
    lat1: Double,
    lat2: Double,
    lng2: Double,
    lng3: Double
): Double {
    // Linear in Mercator y; lng3 = 0 gives mercatorLatitude(lat1), lng3 = lng2 gives
    // mercatorLatitude(lat2).
    return (mercatorLatitude(lat1) * (lng2 - lng3) +
            mercatorLatitude(lat2) * lng3) / lng2
}

fun circlePolygon(centre: LatLon, radius: Double): List<LatLon> {
    val circlePoints: MutableList<LatLon> = ArrayList()
    // Step is in radians: 0 to 2π by 0.3 yields 21 points, the last at 6.0, so the ring is not
    // closed exactly.
    val degStep = 0.3
    val cLatRad = centre.lat * DEG_TO_RAD
    val cLngRad = centre.lon * DEG_TO_RAD
    val radDist = radius / EARTH_MEAN_RADIUS
    var rad = 0.0
    while (rad <= 2 * PI) {
        val lat = cLatRad + radDist * sin(rad)
        // Dividing by cos(lat) keeps the east-west radius on the ground; it grows without bound
        // toward the poles.
        val lng = cLngRad + radDist * cos(rad) / cos(cLatRad)
        circlePoints.add(LatLon(lat / DEG_TO_RAD, lng / DEG_TO_RAD))
        rad += degStep
    }
    return circlePoints
}

fun positiveMod(x: Double, m: Double): Double {
    // Result lies in [0, m) for positive m even for negative x; e.g. x = -1, m = 360 gives 359.
    return (x % m + m) % m
}

fun normalizeRange(n: Double, min: Double, max: Double): Double {
    // Values already in [min, max) return unchanged; others wrap, e.g. 3π/2 in [-π, π) becomes
    // -π/2.
    return if (n >= min && n < max) {
        n
    } else min + positiveMod(n - min, max - min)
}

/**
 * True when [figure] shares ground with this polygon: a vertex of one lies inside the other or
 * two edges cross. A point on a border counts unless [ignoreTouch].
 */
fun List<LatLon>.intersectsPolygon(figure: List<LatLon>, ignoreTouch: Boolean): Boolean {
    if (isEmpty() || figure.isEmpty()) return false
    return figure.any { holds(it, ignoreTouch) } || any { figure.holds(it, ignoreTouch) } ||
            edgesCross(figure)
}

/**
 * True when every vertex of [figure] lies inside this polygon and no edges cross. A vertex on the
 * border counts as inside unless [ignoreTouch].
 */
fun List<LatLon>.containsPolygon(figure: List<LatLon>, ignoreTouch: Boolean): Boolean {
    if (isEmpty() || figure.isEmpty()) return false
    return figure.all { holds(it, ignoreTouch) } && !edgesCross(figure)
}

/**
 * True when the point lies inside [outlines], on its border, or within [accuracy] meters of it.
 */
fun containsLocation(outlines: List<LatLon>, lat: Double, lon: Double, accuracy: Double): Boolean {
    if (outlines.isEmpty()) return false
    return outlines.holds(LatLon(lat, lon), ignoreTouch = false) ||
            outlines.edges().any { (a, b) -> distanceToSegment(lat, lon, a, b) <= accuracy }
}

private fun List<LatLon>.edges(): List<Pair<LatLon, LatLon>> =
    indices.map { this[(it + size - 1) % size] to this[it] }

private fun List<LatLon>.holds(point: LatLon, ignoreTouch: Boolean): Boolean =
    if (edges().any { (a, b) -> onSegment(point, a, b) }) !ignoreTouch
    else containsPoint(point.lat, point.lon, false)

// Edges that cross at a point inside both; touching ends and overlapping lines are not crossings.
private fun List<LatLon>.edgesCross(figure: List<LatLon>): Boolean {
    val figureEdges = figure.edges()
    return edges().any { (a, b) ->
        figureEdges.any { (c, d) ->
            val d1 = orientation(c, d, a)
            val d2 = orientation(c, d, b)
            val d3 = orientation(a, b, c)
            val d4 = orientation(a, b, d)
            d1 * d2 < 0 && d3 * d4 < 0
        }
    }
}

// Sign of the turn a -> b -> c in the lat/lon plane: 1 left, -1 right, 0 on the line.
private fun orientation(a: LatLon, b: LatLon, c: LatLon): Int {
    val cross = (b.lon - a.lon) * (c.lat - a.lat) - (b.lat - a.lat) * (c.lon - a.lon)
    return if (abs(cross) < 1e-12) 0 else if (cross > 0) 1 else -1
}

private fun onSegment(p: LatLon, a: LatLon, b: LatLon): Boolean =
    orientation(a, b, p) == 0 &&
            p.lat in minOf(a.lat, b.lat)..maxOf(a.lat, b.lat) &&
            p.lon in minOf(a.lon, b.lon)..maxOf(a.lon, b.lon)

// Meters from the point to the segment, on a flat projection around the point (fine at zone scale).
private fun distanceToSegment(lat: Double, lon: Double, a: LatLon, b: LatLon): Double {
    val scale = EARTH_MEAN_RADIUS * DEG_TO_RAD
    val cosLat = cos(lat * DEG_TO_RAD)
    val ax = (a.lon - lon) * cosLat * scale
    val ay = (a.lat - lat) * scale
    val bx = (b.lon - lon) * cosLat * scale
    val by = (b.lat - lat) * scale
    val dx = bx - ax
    val dy = by - ay
    val lengthSq = dx * dx + dy * dy
    val t = if (lengthSq == 0.0) 0.0 else ((-ax * dx - ay * dy) / lengthSq).coerceIn(0.0, 1.0)
    val x = ax + t * dx
    val y = ay + t * dy
    return sqrt(x * x + y * y)
}
