/*
 * Describes a map area by two corner coordinates plus a center that is stored separately.
 * fromCoordinates builds the corners from DGisLatLngBounds over a list of points. The containment
 * checks accept corners in either order on each axis, so they still work if southWest lies north
 * or east of northEast. expand returns a larger area but keeps the original center.
 */
package ru.belnolor.deli_dgis.data

import kotlin.math.max
import kotlin.math.min

data class DGisRegion(
    val southWest: DGisCoordinates,
    val northEast: DGisCoordinates,
    val center: DGisCoordinates
) {
    private fun isLatInRange(lat: Double): Boolean {
        return if (southWest.latitude <= northEast.latitude) {
            southWest.latitude <= lat && lat <= northEast.latitude
        } else {
            northEast.latitude <= lat && lat <= southWest.latitude
        }
    }

    private fun isLngInRange(lng: Double): Boolean {
        return if (southWest.longitude <= northEast.longitude) {
            southWest.longitude <= lng && lng <= northEast.longitude
        } else {
            northEast.longitude <= lng && lng <= southWest.longitude
        }
    }

    /**
     * Pads each side by a quarter of the latitude span and half the longitude span. For example,
     * lat 10..20 and lng 30..40 become lat 7.5..22.5 and lng 25..45.
     */
    fun expand(): DGisRegion {
        val latDelta = (max(northEast.latitude, southWest.latitude) -
                min(northEast.latitude, southWest.latitude)) / 4
        val lngDelta = (max(northEast.longitude, southWest.longitude) -
                min(northEast.longitude, southWest.longitude)) / 2

        return DGisRegion(
            DGisCoordinates(southWest.latitude - latDelta, southWest.longitude - lngDelta),
            DGisCoordinates(northEast.latitude + latDelta, northEast.longitude + lngDelta),
            center
        )
    }

    /**
     * True only when both axes fall within the bounds, and the edges count as inside.
     */
    fun contains(coordinates: DGisCoordinates): Boolean {
        return isLatInRange(coordinates.latitude) && isLngInRange(coordinates.longitude)
    }

    companion object {

        /**
         * The corners come from the bounds' north/east and south/west edges, and the center is
         * used as given rather than computed.
         */
        internal fun fromCoordinates(
            coordinates: List<DGisCoordinates>,
            center: DGisCoordinates,
        ): DGisRegion {
            val bounds = DGisLatLngBounds.fromCoordinates(coordinates)
            val northEast = DGisCoordinates(
                latitude = bounds.northLatitude,
                longitude = bounds.eastLongitude,
            )
            val southWest = DGisCoordinates(
                latitude = bounds.southLatitude,
                longitude = bounds.westLongitude,
            )
            return DGisRegion(
                southWest = southWest,
                northEast = northEast,
                center = center,
            )
        }
    }
}
