/*
 * Holds the marker options for the car highlight layer, tagged with the CARS_HIGHLIGHT marker id
 * by default.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.object_ids.MarkerId

data class CarHighlightMarkers(
    val markerId: MarkerId = MarkerId.CARS_HIGHLIGHT,
    val options: List<DGisMarkers.Options>,
) {

    companion object {

        /**
         * Returns an empty options list with the default marker id.
         */
        fun createDefault() = CarHighlightMarkers(options = listOf())
    }
}
