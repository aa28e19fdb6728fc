/*
 * Sends one polyline to the map, using the PolylineId both for the source name and for the group
 * id.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.map_new.domain.Sources
import ru.belnolor.map_new.domain.object_ids.PolylineId

/**
 * @see DGisMapHelper.setPolyline
 */
class ShowPolylineCommand(
    private val id: PolylineId,
    private val options: DGisPolyline.Options,
) : DeliMapCommand {

    /**
     * For example, PolylineId.STATION_ROUTE goes to "deli-station-route" with groupId
     * "STATION_ROUTE"; only one options object is sent.
     */
    override fun execute(map: DGisMapHelper) =
        map.setPolyline(
            sourceId = Sources.polylineSource(id),
            polyline = DGisPolyline(
                groupId = id.name,
                options = options,
            )
        )
}
