/*
 * Sends a list of circles to the map, using the CircleId both to choose the source name and as the
 * group id.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.map_new.domain.Sources
import ru.belnolor.map_new.domain.object_ids.CircleId

/**
 * @see DGisMapHelper.setCircles
 */
class ShowCirclesCommand(
    private val id: CircleId,
    private val options: List<DGisCircles.Options>,
) : DeliMapCommand {

    /**
     * For example, CircleId.FIX_AREA goes to "deli-fix-area" with groupId "FIX_AREA".
     */
    override fun execute(map: DGisMapHelper) =
        map.setCircles(
            sourceId = Sources.circleSource(id),
            circles = DGisCircles(
                groupId = id.name,
                options = options,
            )
        )
}
