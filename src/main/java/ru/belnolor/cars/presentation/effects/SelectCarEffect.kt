/*
 * Opens the car info screen for the selected car unless that car is already the focused one.
 * Before navigating, it stores the current map camera for the selection flow, or null when no
 * camera is known or the map is zoomed out. The zoom in the start params comes from the controls
 * view payload, not from the observed camera.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.domain.DispatchersProvider

internal class SelectCarEffect(
    private val coordinator: Coordinator<CarsPath>,
    private val carFocusObserver: CarFocusObserver,
    private val carSelectionMapCameraPublisher: CarSelectionMapCameraPublisher,
    private val carsMapCameraObserver: CarsMapCameraObserver
) : MapEffect<MapIntent.SelectCar> {

    override fun apply(
        intent: MapIntent.SelectCar,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Only a CarInfoId.Id can match the focused car, so any other subtype always counts as
        // unfocused and navigates. For example, if the focused id is "42" and the intent carries
        // Id with value "42", nothing happens.
        val isSelectedCarFocused =
            (intent.carInfoId is CarInfoId.Id) && carFocusObserver.getFocusedCarId() == intent.carInfoId.id.value
        if (!isSelectedCarFocused) {
            val mapCameraPosition = carsMapCameraObserver.get()
            // The camera is kept only when zoomed in far enough
            val cameraPosition = if (mapCameraPosition != null && mapCameraPosition.zoom >= 10f) mapCameraPosition else null
            // For example, zoom 9.9 publishes null while zoom 10.0 publishes the observed
            // position.
            carSelectionMapCameraPublisher.setSelectionCamera(cameraPosition)
            // The zoom is null when the controls payload has no camera. Because it is read from a
            // different source than mapCameraPosition, the two values can differ.
            coordinator.navigate(
                CarsPath.CarInfo(
                    params = CarInfoStartParams(
                        carInfoId = intent.carInfoId,
                        source = intent.source,
                        zoom = controlsPayloadIn.invoke().camera?.zoom,
                        isCardExpanded = intent.isCardExpanded
                    )
                )
            )
        }
    }
}
