/*
 * Holds the region marker options under one marker id, which defaults to the regions id.
 */
package ru.belnolor.cars.domain.entity.marker

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.object_ids.MarkerId

class RegionsMapMarkers(
    val id: MarkerId = MarkerId.REGIONS,
    val options: List<DGisMarkers.Options>,
) {
    companion object {
        fun createDefault() = RegionsMapMarkers(options = emptyList())
    }
}
