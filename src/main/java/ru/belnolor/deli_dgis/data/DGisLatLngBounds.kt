/*
 * Holds a rectangular latitude-longitude box and builds the smallest such box enclosing a list of
 * coordinates.
 */
package ru.belnolor.deli_dgis.data

data class DGisLatLngBounds(
    val northLatitude: Double,
    val eastLongitude: Double,
    val southLatitude: Double,
    val westLongitude: Double,
) {

    /**
     * Both corner getters build a new DGisCoordinates on every access from the stored edges.
     */
    val northEast: DGisCoordinates
        get() = DGisCoordinates(northLatitude, eastLongitude)
    val southWest: DGisCoordinates
        get() = DGisCoordinates(southLatitude, westLongitude)

    companion object {

        fun fromCoordinates(coordinates: List<DGisCoordinates>): DGisLatLngBounds {
            // Seeds start beyond any real value so the first coordinate replaces them; an empty
            // list keeps the seeds, leaving south 90 above north -90.
            var westLongitude = Double.MAX_VALUE
            var northLatitude = -90.0
            var eastLongitude = -Double.MAX_VALUE
            var southLatitude = 90.0
            // Example: (10, 20) and (30, 5) give south 10, north 30, west 5, east 20.
            coordinates.forEach { coordinate ->
                val lat = coordinate.latitude
                val lng = coordinate.longitude
                southLatitude = minOf(southLatitude, lat)
                westLongitude = minOf(westLongitude, lng)
                northLatitude = maxOf(northLatitude, lat)
                eastLongitude = maxOf(eastLongitude, lng)
            }
            return DGisLatLngBounds(
                northLatitude = northLatitude,
                eastLongitude = eastLongitude,
                southLatitude = southLatitude,
                westLongitude = westLongitude,
            )
        }
    }
}
