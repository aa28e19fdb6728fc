/*
 * Centres the map on the user's position when the map first opens, then marks the map ready. A
 * cached last location is used synchronously when there is one; otherwise a coroutine asks for a
 * fresh fix with a timeout. SetMapReady is sent only after the camera move reports completion
 * through onMoveCompleted, or directly when no location arrives. Readiness therefore depends on
 * the view invoking that callback.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

internal class MoveToInitialLocationEffect(
    private val userLocationInteractor: UserLocationInteractor
) : MapEffect<MapIntent.MoveToInitialLocation> {

    override fun apply(
        intent: MapIntent.MoveToInitialLocation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // getLastLocation may return null, and the safe call turns that into a null latLon, which
        // sends control to the coroutine branch.
        val lastLatLon = userLocationInteractor.getLastLocation()?.latLon
        if (lastLatLon != null) {
            moveMapToLocation(commandsOut, intentsOut, lastLatLon)
        } else {
            // No cached location: wait for a fresh one, then mark the map ready either way
            coroutineScope.launchWithStrategy {
                // timeoutMills is 3000 ms, so the map waits at most about three seconds. A null
                // result is treated the same however it arose.
                val location = userLocationInteractor.getLocation(timeoutMills = 3000L)
                if (location == null) {
                    setMapReady(intentsOut)
                } else {
                    moveMapToLocation(commandsOut, intentsOut, location)
                }
            }
        }
    }

    /**
     * Only ready = true is ever sent from this effect.
     */
    private fun setMapReady(intentsOut: (List<MapIntent>) -> Unit) {
        intentsOut(listOf(MapIntent.SetMapReady(ready = true)))
    }

    /**
     * zoom 16 and bearing 0.0 give a fixed close-up, north-up view, whatever the map showed
     * before.
     */
    private fun moveMapToLocation(
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
        location: LatLon
    ) {
        commandsOut(
            listOf(
                CarsViewCommand.MoveMap(
                    coordinates = listOf(location.toDGisCoordinates()),
                    animate = true,
                    zoom = 16f,
                    bearing = 0.0,
                    onMoveCompleted = {
                        setMapReady(intentsOut)
                    }
                )
            )
        )
    }
}
