/*
 * Wraps one camera move as a map command. The constructor stores the target points and camera
 * settings, and execute hands them to moveCamera in a single call.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.options.DGisCameraOptions
import ru.belnolor.deli_dgis.data.polygon.DGisPadding

/**
 * @see DGisMapHelper.moveCamera
 */
class MoveMapCommand(
    private val coordinates: List<DGisCoordinates>,
    private val animate: Boolean = true,
    private val padding: DGisPadding = DGisPadding(),
    private val zoom: Float? = null,
    private val bearing: Double? = null,
    private val tilt: Float? = null,
    private val onMoveCompleted: (() -> Unit)? = null
) : DeliMapCommand {

    /**
     * Returns true for any other MoveMapCommand, whatever its coordinates or options, so a newer
     * move can stand in for an earlier one.
     */
    override fun replaces(command: DeliMapCommand): Boolean {
        return command is MoveMapCommand
    }

    override fun execute(map: DGisMapHelper) {
        // A null zoom, bearing or tilt is passed on as null, and onMoveCompleted is forwarded as
        // given.
        map.moveCamera(
            coordinates = coordinates,
            cameraOptions = DGisCameraOptions(
                animate = animate,
                padding = padding,
                zoom = zoom,
                tilt = tilt,
                bearing = bearing,
            ),
            onMoveCompleted = onMoveCompleted,
        )
    }
}
