/*
 * Allows car highlighting only when the map is ready, the camera zoom is above 15, there is no
 * rent, and free cars mode is neither On nor AwaitingOn. A null camera denies highlighting.
 */
package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.util.extensions.isIn

@StabilityInferred(parameters = 0)
internal class CarsHighlightUpdateAllowingValidator {

    fun isHighlightAllowed(
        isMapReady: Boolean,
        freeCarsMode: FreeCarsMode,
        rent: Rent?,
        camera: CarsMapCamera?,
    ): Boolean {
        val isFreeCarsModeOn = freeCarsMode.isIn(FreeCarsMode.On, FreeCarsMode.AwaitingOn)
        return isMapReady && camera?.let { camera.zoom > 15f } == true && rent == null && !isFreeCarsModeOn
    }
}
