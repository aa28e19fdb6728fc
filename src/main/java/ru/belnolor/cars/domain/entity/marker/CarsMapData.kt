/*
 * Groups every car-map marker list by MarkerId, and every highlight circle list by CircleId.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.map_new.domain.object_ids.MarkerId

data class CarsMapData(
    val markers: Map<MarkerId, MutableList<DGisMarkers.Options>>,
    val highlights: Map<CircleId, MutableList<DGisCircles.Options>>,
) {

    companion object {

        /**
         * Each call builds new maps and lists, so separate defaults never share a list.
         */
        fun createDefault() = CarsMapData(
            markers = defaultMarkers(), highlights = defaultHighlights()
        )

        /**
         * Seeds only CAR_HIGHLIGHT with an empty mutable list, so callers can append circles under
         * that key without creating it first.
         */
        fun defaultHighlights() = mutableMapOf<CircleId, MutableList<DGisCircles.Options>>().apply {
            put(CircleId.CAR_HIGHLIGHT, mutableListOf<DGisCircles.Options>())
        }

        /**
         * Seeds exactly CARS, FUEL and LOCKS with empty mutable lists. Looking up any other
         * MarkerId in this map returns null.
         */
        fun defaultMarkers() = mutableMapOf<MarkerId, MutableList<DGisMarkers.Options>>().apply {
            put(MarkerId.CARS, mutableListOf<DGisMarkers.Options>())
            put(MarkerId.FUEL, mutableListOf<DGisMarkers.Options>())
            put(MarkerId.LOCKS, mutableListOf<DGisMarkers.Options>())
        }
    }
}
