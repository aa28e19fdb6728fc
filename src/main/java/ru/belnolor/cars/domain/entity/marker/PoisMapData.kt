/*
 * Holds marker options grouped by marker id, with pins and hints kept in separate maps.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.object_ids.MarkerId

data class PoisMapData(
    val pinMarkers: Map<MarkerId, List<DGisMarkers.Options>>,
    val hintMarkers: Map<MarkerId, List<DGisMarkers.Options>>,
) {
    companion object {
        /**
         * Starts with empty lists under the over-cars and under-cars ids for both pins and hints,
         * so each of those ids has an entry before any markers exist.
         */
        fun createDefault(): PoisMapData {
            val pinMarkers: Map<MarkerId, List<DGisMarkers.Options>> = mapOf(
                MarkerId.POI_PINS_OVER_CARS to emptyList(),
                MarkerId.POI_PINS_UNDER_CARS to emptyList(),
            )

            val hintMarkers: Map<MarkerId, List<DGisMarkers.Options>> = mapOf(
                MarkerId.POI_HINTS_OVER_CARS to emptyList(),
                MarkerId.POI_HINTS_UNDER_CARS to emptyList(),
            )

            return PoisMapData(pinMarkers, hintMarkers)
        }
    }
}
