/*
 * Moves the map camera to what the user is focused on: the last user-to-car route, else the rented
 * car, else optionally the user's own location. The rent and the last route types are each read
 * once, synchronously, and at most one output is produced: a single MoveMap command, a single
 * MoveToUserLocation intent, or nothing. The intent's bearing is carried into either MoveMap
 * command.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.DispatchersProvider

internal class MoveToFocussedBoundLocationEffect @Suppress("LongParameterList") constructor(
    private val rentObserver: RentObserver,
    private val carRouteTypeObserver: CarRouteTypeObserver
) : MapEffect<MapIntent.MoveToFocussedBoundLocation> {

    override fun apply(
        intent: MapIntent.MoveToFocussedBoundLocation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The rent is read before the route check but is only consulted when no user-to-car route
        // exists.
        val rent = rentObserver.getCurrentRent()
        val lastRouteTypes = carRouteTypeObserver.getLastRouteTypes()
        // Only the USER_TO_CAR entry is looked at; any other route ids in the map are ignored.
        val routeToCar = lastRouteTypes[RouteId.USER_TO_CAR]
        // A route wins over a rent even when both exist.
        if (routeToCar != null) {
            // Every point of the route is converted and passed, so the command carries the whole
            // route rather than a single spot.
            commandsOut(
                listOf(
                    CarsViewCommand.MoveMap(
                        coordinates = routeToCar.points.map { it.toDGisCoordinates() },
                        animate = true,
                        bearing = intent.bearing
                    )
                )
            )
        } else if (rent != null) {
            // listOfNotNull yields an empty list when the car, its location or its latLon is null,
            // and the MoveMap command is still sent in that case.
            commandsOut(
                listOf(
                    CarsViewCommand.MoveMap(
                        coordinates = listOfNotNull(rent.car?.location?.latLon?.toDGisCoordinates()),
                        animate = true,
                        bearing = intent.bearing
                    )
                )
            )
        } else if (intent.isMoveToMyLocationFallback) {
            // With no route, no rent and the fallback flag false, nothing is emitted at all.
            intentsOut(listOf(MapIntent.MoveToUserLocation()))
        }
    }
}
