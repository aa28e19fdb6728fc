/*
 * Recentres on the user's last known location by re-dispatching a MoveToLocation intent rather
 * than moving the camera itself, so the region-switch logic of MoveToLocationEffect also applies.
 * Only the cached location is used; no fresh fix is requested.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.util.domain.DispatchersProvider

internal class MoveToUserLocationEffect(
    private val userLocationInteractor: UserLocationInteractor
) : MapEffect<MapIntent.MoveToUserLocation> {

    override fun apply(
        intent: MapIntent.MoveToUserLocation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The local function wraps the nullable callback so it can be passed as a non-null
        // function reference.
        fun invokeCallback() {
            intent.onMoved?.invoke()
        }

        val location = userLocationInteractor.getLastLocation()?.latLon
        if (location != null) {
            // bearing 0.0 and tilt 0f reset the view to north-up and flat.
            intentsOut(
                listOf(
                    MapIntent.MoveToLocation(
                        latLon = location,
                        zoom = 16f,
                        padding = Spaces.space32,
                        animate = true,
                        bearing = 0.0,
                        tilt = 0f,
                        onMoved = ::invokeCallback
                    )
                )
            )
        } else {
            // Without a cached location the callback still fires immediately, so callers are not
            // left waiting.
            invokeCallback()
        }
    }
}
