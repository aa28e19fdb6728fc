/*
 * Turns a stream of map actions into view-state changes. Some actions are sent back out as new map
 * intents for other effects to handle. Others patch the objects or controls payload by reading its
 * current value and writing back a copy. One becomes a map-move command. The payload getters are
 * called when each action arrives, so every patch builds on the latest state. Collection runs in
 * the supplied scope, with the stream wrapped by ignoreError before it is launched.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarsMapActionsObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn

/**
 * The camera observer and publisher are used only when handling padding changes; every other
 * action touches just the payloads, intents or commands.
 */
internal class ObserveMapActionsEffect(
    private val actionsObserver: CarsMapActionsObserver,
    private val cameraPublisher: CarsMapCameraPublisher,
    private val cameraObserver: CarsMapCameraObserver
) : MapEffect<MapIntent.ObserveMapActions> {

    /**
     * Each call launches its own collector in coroutineScope, so every action is handled once per
     * call made; intent and dispatchersProvider are not read here.
     */
    override fun apply(
        intent: MapIntent.ObserveMapActions,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        actionsObserver.observeActions().onEach { action ->
            when (action) {
                is CarsMapAction.ShowCarInfo -> {
                    // The raw car id from the action is wrapped into CarId and then CarInfoId.Id,
                    // so the selection goes through the same SelectCar intent path as other
                    // selections.
                    intentsOut.invoke(
                        listOf(MapIntent.SelectCar(CarInfoId.Id(CarId(action.carId))))
                    )
                }
                is CarsMapAction.ShowClosestCarInfo -> {
                    intentsOut.invoke(
                        listOf(MapIntent.ShowClosestCarInfo)
                    )
                }
                is CarsMapAction.FetchDeeplink -> {
                    intentsOut.invoke(
                        listOf(MapIntent.HandleDeeplink())
                    )
                }
                // Matched by equality rather than by type check, and forwarded as a request to
                // move to the focused bound location.
                CarsMapAction.MyLocationMapPosition -> {
                    intentsOut.invoke(
                        listOf(MapIntent.MoveToFocussedBoundLocation())
                    )
                }
                is CarsMapAction.SetPoiEnabled -> {
                    // Only allowPoi changes; all other objects-payload fields are carried over
                    // from the value read at this moment.
                    objectsPayloadOut.invoke(
                        objectsPayloadIn().copy(allowPoi = action.enabled)
                    )
                }
                is CarsMapAction.SetClicksEnabled -> {
                    objectsPayloadOut.invoke(
                        objectsPayloadIn().copy(allowClicks = action.enabled)
                    )
                }
                is CarsMapAction.SetMapPadding -> {
                    // The bottom inset (the card over the map) is stored in the objects payload;
                    // the map object layer and the camera both take it.
                    objectsPayloadOut.invoke(
                        objectsPayloadIn().copy(bottomPadding = action.bottom)
                    )
                    // If no camera is known yet, only the payload is updated; otherwise the
                    // current camera is published again with just its bottom padding replaced.
                    cameraObserver.get()?.let { camera ->
                        cameraPublisher.publishCamera(camera.copy(bottomPadding = action.bottom))
                    }
                }
                is CarsMapAction.SetBottomActionsPadding -> {
                    controlsPayloadOut.invoke(
                        controlsPayloadIn().copy(bottomActionsPadding = action.bottom)
                    )
                }
                is CarsMapAction.SetControlsVisibility -> {
                    // Controls stay hidden while free cars mode is on or being turned on
                    val isFreeCarsModeOn = controlsPayloadIn().freeCarsMode
                        .isIn(FreeCarsMode.On, FreeCarsMode.AwaitingOn)
                    // Example: controls = true while freeCarsMode is AwaitingOn gives showControls
                    // = false, whereas showFilters always follows action.location whatever the
                    // mode.
                    controlsPayloadOut.invoke(
                        controlsPayloadIn().copy(
                            showControls = action.controls && !isFreeCarsModeOn,
                            showFilters = action.location
                        )
                    )
                }
                is CarsMapAction.SetMapPosition -> {
                    // Locations that are not LatLon are dropped before conversion to DGis
                    // coordinates, so the list sent may be shorter than the input or empty.
                    commandsOut(
                        listOf(
                            CarsViewCommand.MoveMap(
                                coordinates = action.locations.filterIsInstance<LatLon>().map { it.toDGisCoordinates() },
                                animate = action.animated,
                                bearing = action.bearing
                            )
                        )
                    )
                }
            }
        }.ignoreError().launchIn(coroutineScope)
    }
}
