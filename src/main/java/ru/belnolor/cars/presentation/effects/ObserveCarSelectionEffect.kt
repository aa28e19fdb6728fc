/*
 * Restores the map camera saved for a car selection when the selection is cleared. A single
 * collector watches the focused car id and passes only emissions that mean no car is focused. For
 * each of these, it reads the stored selection camera and, if one exists, sends an animated
 * MoveMap back to its position, zoom and rotation, then clears it. A null stored camera makes the
 * emission a no-op.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraPublisher
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveCarSelectionEffect(
    private val selectionCameraObserver: CarSelectionMapCameraObserver,
    private val selectionCameraPublisher: CarSelectionMapCameraPublisher,
    private val carFocusObserver: CarFocusObserver
) : MapEffect<MapIntent.ObserveCarSelection> {

    /**
     * Launches the collector in coroutineScope and keeps no handle to its job; of the parameters,
     * only viewCommands is used.
     */
    override fun apply(
        intent: MapIntent.ObserveCarSelection,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        viewCommands: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The filter keeps both a null id and an id wrapping a null value, since it?.value is null
        // in either case.
        carFocusObserver
            .observeFocusedCarId()
            .filter { it?.value == null }
            .mapLatest {
                // Selection cleared: restore the remembered camera, if any
                val newCameraPosition = selectionCameraObserver.get()
                if (newCameraPosition != null) {
                    viewCommands(
                        listOf(
                            CarsViewCommand.MoveMap(
                                coordinates = listOf(newCameraPosition.position.toDGisCoordinates()),
                                animate = true,
                                zoom = newCameraPosition.zoom,
                                bearing = newCameraPosition.rotation
                            )
                        )
                    )
                    // Because the camera is cleared after the move, a second null emission in a
                    // row finds nothing stored and sends no command.
                    selectionCameraPublisher.setSelectionCamera(null)
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
    }

}
