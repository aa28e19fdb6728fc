/*
 * Sends a group of markers to the map, using the MarkerId both for the source name through Sources
 * and for the group id through its name.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.Sources
import ru.belnolor.map_new.domain.object_ids.MarkerId

/**
 * @see DGisMapHelper.setMarkers
 */
class ShowMarkersCommand(
    private val id: MarkerId,
    private val options: List<DGisMarkers.Options>,
) : DeliMapCommand {

    /**
     * For example, MarkerId.CARS goes to "deli-cars" with groupId "CARS". The options list is
     * passed as given, even when it is empty.
     */
    override fun execute(map: DGisMapHelper) =
        map.setMarkers(
            sourceId = Sources.markerSource(id),
            markers = DGisMarkers(
                groupId = id.name,
                options = options,
            )
        )
}
