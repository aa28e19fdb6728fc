/*
 * Chooses which location control to show from the controls payload: hidden without a camera or
 * when location display is off, compass when the camera has any nonzero rotation, plain location
 * otherwise.
 */
package ru.belnolor.cars.presentation.mapper

import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.common.domain.entity.LocationActionState

class LocationActionMapper {

    fun mapActionState(
        payload: CarsControlsViewPayload,
    ): LocationActionState {
        return if (payload.camera != null && payload.showLocation) {
            resolveActionState(hasRotation = payload.camera.rotation != 0.0)
        } else {
            LocationActionState.Gone
        }
    }

    private fun resolveActionState(hasRotation: Boolean) =
        if (hasRotation) LocationActionState.Compass else LocationActionState.Location
}
