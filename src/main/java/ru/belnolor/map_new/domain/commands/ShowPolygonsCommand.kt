/*
 * Sends polygon data to the source named for a PolygonId; unlike the other show commands, it
 * builds no group wrapper.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.polygon.DGisPolygonData
import ru.belnolor.map_new.domain.Sources
import ru.belnolor.map_new.domain.object_ids.PolygonId

/**
 * @see DGisMapHelper.setPolygons
 */
class ShowPolygonsCommand(
    private val id: PolygonId,
    private val data: List<DGisPolygonData>,
) : DeliMapCommand {

    /**
     * For example, PolygonId.PAID writes to "deli-zone-paid".
     */
    override fun execute(map: DGisMapHelper) = map.setPolygons(
        sourceId = Sources.polygonSource(id),
        objects = data,
    )
}
