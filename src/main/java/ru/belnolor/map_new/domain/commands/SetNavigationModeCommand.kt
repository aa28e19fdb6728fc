/*
 * Switches the map between navigation and free mode by locking or unlocking gestures, and moves
 * the camera to the user when entering navigation.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.options.DGisMapInteractionOptions
import ru.belnolor.map_new.domain.Zoom
import ru.belnolor.map_new.domain.entity.NavigationMode

/**
 * @see DGisMapHelper.moveTo
 * @see DGisMapHelper.applyInteractionOptions
 * @see DGisMapHelper.restoreGestures
 */
class SetNavigationModeCommand(
    private val mode: NavigationMode
) : DeliMapCommand {

    /**
     * The when covers both NavigationMode cases; only Enabled supplies the user location.
     */
    override fun execute(map: DGisMapHelper) = when (mode) {
        is NavigationMode.Enabled -> {
            // Rotation, tilt and scaling gestures are switched off before the camera moves.
            map.applyInteractionOptions(
                DGisMapInteractionOptions(
                    rotationEnabled = false,
                    tiltEnabled = false,
                    scalingEnabled = false,
                )
            )
            // Zooms to Zoom.USER_MAX, which is 18, and passes the BEARING constant, 60, as tilt.
            map.moveTo(
                coordinates = mode.userLocation,
                zoom = Zoom.USER_MAX,
                tilt = BEARING
            )
        }
        is NavigationMode.Disabled -> {
            map.applyInteractionOptions(
                DGisMapInteractionOptions(
                    rotationEnabled = true,
                    tiltEnabled = true,
                    scalingEnabled = true,
                )
            )
            // Leaving navigation mode re-enables all three gestures and then restores gestures,
            // but it does not move the camera.
            map.restoreGestures()
        }
    }

    private companion object {

        private const val BEARING = 60f
    }
}
