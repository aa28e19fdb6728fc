/*
 * Handles a tap on the map's location button. It first checks that fine location permission is
 * granted and Play Services are available, and asks the view for a permission request or a denial
 * alert otherwise. Once both checks pass, the tap state picks a bearing: null for Location and 0.0
 * for Compass. locateUser then emits a MoveToFocussedBoundLocation intent with that bearing. With
 * a cached last location the intent goes out at once; without one, a coroutine fetches a location
 * first, sets grandLocation true in both payloads, and only then emits the intent.
 */
package ru.belnolor.cars.presentation.effects

import android.Manifest
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProvider

internal class ClickLocationEffect(
    private val permissionsChecker: PermissionsChecker,
    private val deviceServiceManager: DeviceServiceManager,
    private val userLocationInteractor: UserLocationInteractor
) : MapEffect<MapIntent.View.HandleLocationClick> {

    override fun apply(
        intent: MapIntent.View.HandleLocationClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Each early return ends the tap, so this method sends at most one command and starts no
        // location work until the permission is granted.
        if (!permissionsChecker.arePermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            commandsOut.invoke(
                listOf(CarsViewCommand.RequestPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            )
            return
        }

        if (!deviceServiceManager.isPlayServicesAvailable()) {
            // The alert gets null as its argument; only missing Play Services reaches this branch,
            // since the permission was already checked above.
            commandsOut.invoke(listOf(CarsViewCommand.ShowLocationDeniedAlert(null)))
            return
        }

        // Any other tap state falls into else and does nothing, so no intent is emitted for it.
        when (intent.data) {
            is LocationActionState.Location -> {
                locateUser(
                    coroutineScope,
                    intentsOut,
                    objectsPayloadOut,
                    objectsPayloadIn,
                    controlsPayloadOut,
                    controlsPayloadIn,
                    null
                )
            }
            is LocationActionState.Compass -> {
                // Compass passes a bearing of 0.0 where Location passes null; for example, a
                // Compass tap with a cached location emits MoveToFocussedBoundLocation(0.0) right
                // away.
                locateUser(
                    coroutineScope,
                    intentsOut,
                    objectsPayloadOut,
                    objectsPayloadIn,
                    controlsPayloadOut,
                    controlsPayloadIn,
                    0.0
                )
            }
            else -> Unit
        }
    }

    private fun locateUser(
        scope: CoroutineScope,
        intentsOut: (List<MapIntent>) -> Unit,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        bearing: Double?
    ) {

        // Only the latLon of the cached location is tested, so a cached entry without one counts
        // as absent and takes the fetch branch.
        val lastLocation = userLocationInteractor.getLastLocation()?.latLon

        if (lastLocation != null) {
            moveToFocussedBound(intentsOut, bearing)
        } else {
            // Inside the coroutine, the payload flags are set and the move is emitted only after
            // getLocation(3000L) returns, not while the fetch is pending.
            scope.launchWithStrategy {
                userLocationInteractor.getLocation(3000L)
                // Each payload is re-read through its In lambda just before the copy, so changes
                // made while the fetch ran are kept and only grandLocation is overwritten.
                objectsPayloadOut(objectsPayloadIn().copy(grandLocation = true))
                controlsPayloadOut(controlsPayloadIn().copy(grandLocation = true))

                moveToFocussedBound(
                    intentsOut,
                    bearing
                )
            }
        }
    }

    private fun moveToFocussedBound(
        intentsOut: (List<MapIntent>) -> Unit,
        angle: Double?
    ) {
        intentsOut.invoke(listOf(MapIntent.MoveToFocussedBoundLocation(angle)))
    }
}
