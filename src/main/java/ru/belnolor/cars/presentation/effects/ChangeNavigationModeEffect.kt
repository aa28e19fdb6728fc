/*
 * Turns map navigation mode on or off in response to a ChangeNavigationMode intent. It compares
 * the requested flag with the objects payload's current mode and returns early if nothing would
 * change. Otherwise it marks navigation as allowed in the controls payload and builds the new
 * NavigationMode from the user's last location or the camera. It then writes that mode to the
 * objects payload and emits a SwitchNavigationMode command. When turning navigation off, it also
 * emits a MoveMap command with tilt and bearing reset to zero.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.CarsNavigationMode
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.DispatchersProvider

internal class ChangeNavigationModeEffect(
    private val userLocationInteractor: UserLocationInteractor,
    private val rentObserver: RentObserver,
    private val carRouteTypeObserver: CarRouteTypeObserver
) : MapEffect<MapIntent.ChangeNavigationMode> {

    override fun apply(
        intent: MapIntent.ChangeNavigationMode,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // intent.on is the requested state: true enables navigation and false disables it.
        val mode = intent.on

        val objectsPayload = objectsPayloadIn()
        val currentNavigationMode = objectsPayload.navigationMode
        // nothing to do when the requested mode is already active
        if (currentNavigationMode is NavigationMode.Disabled && !mode ||
            currentNavigationMode is NavigationMode.Enabled && mode
        ) {
            return
        } else {
            // Controls always record Allowed with the requested flag, even when the objects
            // payload later ends up Disabled because no coordinates were found.
            val controlsPayload = controlsPayloadIn()
            controlsPayloadOut(controlsPayload.copy(navigationMode = CarsNavigationMode.Allowed(mode)))
        }

        val navigationMode = if (mode) {
            // Coordinates come from the last known user location first, then from the camera
            // position; if neither exists, enabling still yields Disabled.
            val coordinates = userLocationInteractor
                .getLastLocation()
                ?.latLon
                ?.toDGisCoordinates() ?: objectsPayload.camera?.position
            when {
                coordinates != null -> NavigationMode.Enabled(coordinates)
                else -> NavigationMode.Disabled
            }
        } else {
            NavigationMode.Disabled
        }
        objectsPayloadOut(objectsPayload.copy(navigationMode = navigationMode))
        // The view command carries the same mode that was just stored, which keeps the view and
        // the payload in step.
        commandsOut(listOf(CarsViewCommand.SwitchNavigationMode(navigationMode)))

        if (!mode) {
            // When disabling, the map frames the user-to-car route if its last points are
            // non-empty; otherwise it falls back to one resolved point.
            carRouteTypeObserver.getLastRouteTypes()[RouteId.USER_TO_CAR]?.points?.takeIf { it.isNotEmpty() }?.let { points ->
                commandsOut(
                    listOf(
                        CarsViewCommand.MoveMap(
                            coordinates = points.map { it.toDGisCoordinates() },
                            animate = true,
                            tilt = 0f,
                            bearing = 0.0,
                        )
                    )
                )
            } ?: commandsOut(
                listOf(
                    CarsViewCommand.MoveMap(
                        coordinates = listOf(resolveCoordinates(objectsPayloadIn)),
                        animate = true,
                        tilt = 0f,
                        bearing = 0.0,
                    )
                )
            )
        }
    }

    /**
     * Picks one point in priority order: the current rent's car location, the user's last
     * location, the camera position, and finally latitude 0, longitude 0.
     */
    private fun resolveCoordinates(objectsPayloadIn: () -> CarsObjectsViewPayload): DGisCoordinates {
        return rentObserver.getCurrentRent()?.car?.location?.latLon?.toDGisCoordinates()
            ?: userLocationInteractor.getLastLocation()?.latLon?.toDGisCoordinates()
            ?: objectsPayloadIn().camera?.position
            ?: DGisCoordinates(
                latitude = 0.0,
                longitude = 0.0
            )
    }
}
