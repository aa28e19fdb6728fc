package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.polygon.DGisPolygon
import ru.belnolor.map_new.domain.Sources
import ru.belnolor.map_new.domain.object_ids.PolygonId

/**
 * @see DGisMapHelper.setPolygons
 */
class ShowPolygonsCommand(
    private val id: PolygonId,
    private val data: List<DGisPolygon.Data>,
) : DeliMapCommand {

    /**
     * Only the source name comes from the id; the polygon data is passed through as given.
     */
    override fun execute(map: DGisMapHelper) = map.setPolygons(
        sourceName = Sources.polygonSource(id),
        data = data,
    )
}
