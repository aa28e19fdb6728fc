/*
 * Decides whether cars should be loaded for the current camera. A load needs a ready map and a
 * zoom above 10. It also needs one of the following: no focused car while loading without a rent
 * is allowed, free cars mode On while loading in a rent is allowed, or an empty model map. The
 * camera's visible area is compared with the area of the last load to avoid reloading a region
 * already covered.
 */
package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarsLoadAreaInfo
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.extensions.orFalse

@StabilityInferred(parameters = 0)
internal class CarsMapUpdateAllowingValidator {

    /**
     * True only when both areas exist and the loaded area fully contains the visible one.
     */
    private fun isIntersecting(lastArea: MapArea?, area: MapArea?) = lastArea != null && area != null && area.containsArea(lastArea)

    fun isCarsLoadAllowed(
        isMapReady: Boolean,
        isAllowedNoRent: Boolean,
        isAllowedInRent: Boolean,
        focusedCarId: String?,
        freeCarsMode: FreeCarsMode,
        carsMapCamera: CarsMapCamera?,
        carsLoadAreaInfo: CarsLoadAreaInfo?,
        carsModels: Map<ModelId, CarModel>,
    ): Boolean {
        // This flag depends only on whether a car is focused, not on freeCarsMode.
        val isFreeCarsModeOff = focusedCarId == null
        val isFreeCarsModeOn = freeCarsMode is FreeCarsMode.On
        // The zoom must be strictly above 10; a null camera blocks the load.
        val hasZoomForLoadCars = carsMapCamera?.let { it.zoom > 10f } ?: false
        val lastArea = carsMapCamera?.let {
            MapArea(
                northEast = carsMapCamera.visibleArea.northEast,
                southWest = carsMapCamera.visibleArea.southWest
            )
        }

        val area = carsLoadAreaInfo?.area
        val limited = carsLoadAreaInfo?.limited.orFalse()
        val areaIntersects = isIntersecting(lastArea, area)

        // With no models loaded the mode check is bypassed. A load is allowed only if the loaded
        // area does not contain the visible one, unless the previous result was limited.
        return isMapReady
            && (isAllowedNoRent && isFreeCarsModeOff || isAllowedInRent && isFreeCarsModeOn || carsModels.isEmpty())
            && hasZoomForLoadCars
            && (!areaIntersects || limited)
    }
}
