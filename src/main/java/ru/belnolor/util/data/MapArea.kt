package ru.belnolor.util.data

import ru.belnolor.util.extensions.roundToDecimals

data class MapArea(val northEast: LatLon, val southWest: LatLon) {

    private companion object

    /**
     * Corners may come in either order; the range runs between them, and both ends count as
     * inside.
     */
    private fun containsLat(lat: Double): Boolean {
        return if (southWest.lat <= northEast.lat) {
            southWest.lat <= lat && lat <= northEast.lat
        } else {
            northEast.lat <= lat && lat <= southWest.lat
        }
    }

    private fun containsLng(lng: Double): Boolean {
        return if (southWest.lon <= northEast.lon) {
            southWest.lon <= lng && lng <= northEast.lon
        } else {
            northEast.lon <= lng && lng <= southWest.lon
        }
    }

    /**
     * True only when both corners of area lie inside this box on both axes.
     */
    fun containsArea(area: MapArea): Boolean = containsLat(area.northEast.lat) && containsLng(area.northEast.lon)
            && containsLat(area.southWest.lat) && containsLng(area.southWest.lon)

    /**
     * The same box with the north-east corner at the larger latitude and longitude.
     */
    fun normalized(): MapArea = MapArea(
            LatLon(maxOf(northEast.lat, southWest.lat), maxOf(northEast.lon, southWest.lon)),
            LatLon(minOf(northEast.lat, southWest.lat), minOf(northEast.lon, southWest.lon))
    )

    /**
     * Latitude grows by a quarter and longitude by half of the difference between the larger and
     * smaller corner values; e.g. lat 55..56 gives 0.25, so 54.75..56.25, rounded to six decimals.
     */
    fun pad(): MapArea {
        val dLat = (maxOf(northEast.lat, southWest.lat) -
                minOf(northEast.lat, southWest.lat)) / 4

        val dLng = (maxOf(northEast.lon, southWest.lon) -
                minOf(northEast.lon, southWest.lon)) / 2

        return MapArea(
                LatLon(
                        (northEast.lat + dLat).roundToDecimals(6),
                        (northEast.lon + dLng).roundToDecimals(6)
                ),
                LatLon(
                        (southWest.lat - dLat).roundToDecimals(6),
                        (southWest.lon - dLng).roundToDecimals(6)
                )
        )
    }
}
