/*
 * Holds the marker options for gas stations on the map, tagged with the GAS_STATIONS marker id by
 * default.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.object_ids.MarkerId

data class GasStationsMarkers(
    val markerId: MarkerId = MarkerId.GAS_STATIONS,
    val options: List<DGisMarkers.Options>,
) {

    companion object {
        /**
         * Returns an empty options list with the default marker id.
         */
        fun createDefault() = GasStationsMarkers(options = listOf())
    }
}
