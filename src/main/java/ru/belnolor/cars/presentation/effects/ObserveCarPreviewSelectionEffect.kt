/*
 * Moves the map camera around a car preview while free-cars mode is on. Depending on state, it
 * either remembers the camera and zooms to the selected car, or only remembers the camera. Later
 * it flies back to the remembered camera and forgets it. Two collectors started from apply feed
 * one routine, updateSelection, which ignores the emitted values and rereads focus, rent, route,
 * free-cars mode and the stored preview camera on every call. Whether a camera is stored gates the
 * branches, so a camera is saved at most once before it is restored.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import ru.belnolor.cars.R
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarPreviewSelectionMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarPreviewSelectionMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapViewStateObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isIn
import ru.belnolor.util.extensions.orZero
import ru.belnolor.util.extensions.orZeroInt

internal class ObserveCarPreviewSelectionEffect(
    private val previewCameraObserver: CarPreviewSelectionMapCameraObserver,
    private val previewCameraPublisher: CarPreviewSelectionMapCameraPublisher,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val carFocusObserver: CarFocusObserver,
    private val mapMediator: MapMediator,
    private val rentObserver: RentObserver,
    private val carRouteTypeObserver: CarRouteTypeObserver,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val carsMapViewStateObserver: CarsMapViewStateObserver,
    private val resourceManager: ResourceManager,
    private val jobsHolder: JobsHolder
) : MapEffect<MapIntent.StartObserveCarPreviewSelection> {

    /**
     * Starts both collectors in coroutineScope and registers each job in jobsHolder under its own
     * key; of the parameters, only viewCommands is used.
     */
    override fun apply(
        intent: MapIntent.StartObserveCarPreviewSelection,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        viewCommands: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Lazy so the dimension is read from resources at most once, and only when the restore
        // branch reaches its padding check, since && short-circuits the earlier conditions.
        val paddingValue = lazy { getPreviewPadding() }
        // Last bottom padding from the map view state, shared by both collectors. It is 0 until a
        // view state arrives, so a restore cannot pass the padding check before then unless the
        // dimension itself is 0.
        var previewPadding = 0
        // combine emits only after both focus flows have produced a value, then again on every
        // later emission of either.
        carFocusObserver
            .observeFocus()
            .combine(carFocusObserver.observeFocusedCarState()) { _, _ ->
                updateSelection(viewCommands, previewPadding, paddingValue)
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("observe_car_preview_selection", jobsHolder)
        carsMapViewStateObserver
            .observeViewState()
            .mapLatest { viewState ->
                previewPadding = viewState?.bottomPadding.orZeroInt()
                // Reruns the decision with the new padding: once it equals the
                // car_preview_bottom_padding dimension, a pending restore can go ahead.
                updateSelection(viewCommands, previewPadding, paddingValue)
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("observe_map_view_state", jobsHolder)
    }

    /**
     * Runs at most one of three camera actions from a snapshot of current state; nothing happens
     * if free-cars mode is neither On nor AwaitingOn.
     */
    private fun updateSelection(viewCommands: (List<CarsViewCommand>) -> Unit, previewPadding: Int, paddingValue: Lazy<Int>) {
        val selectedCarId = carFocusObserver.getSelectedCarId()
        val lastFocusedCarId = carFocusObserver.getLastFocusedCarId()
        val selectedCar = selectedCarId?.let { mapMediator.getCar(it) }
        val selectedCarLocation = selectedCar?.location?.latLon
        val rentState = rentObserver.getCurrentRent()?.state
        // True only for a Ride rent whose ride status is anything but IN_WAITING; no rent or any
        // other rent state gives false.
        val rideWhenWaiting = when (rentState) {
            is RentState.Ride -> {
                rentState.rideStatus != RentRideStatus.IN_WAITING
            }
            else -> {
                false
            }
        }
        val focusedCarId = carFocusObserver.getFocusedCarId()
        // Car id of the user-to-car route, or null when there is no USER_TO_CAR entry or it is not
        // a UserToCar.
        val activeRouteCar = carRouteTypeObserver.getRouteTypes()[RouteId.USER_TO_CAR]?.let { it as? CarsMapRouteType.UserToCar }?.carId?.value
        val freeCarsOn = freeCarsModeObserver.get().isIn(FreeCarsMode.On, FreeCarsMode.AwaitingOn)
        val currentPreviewCameraPosition = previewCameraObserver.get()
        // If focusedCarId and activeRouteCar are both null they compare equal, so neither this
        // branch nor the next one fires. The check on currentPreviewCameraPosition keeps an
        // already saved camera from being overwritten.
        if (selectedCarLocation != null && focusedCarId != activeRouteCar && rideWhenWaiting && freeCarsOn && currentPreviewCameraPosition == null) {
            // Remember the current camera and zoom in on the selected car
            previewCameraPublisher.setPreviewCamera(carsMapCameraObserver.get())
            viewCommands(
                listOf(
                    CarsViewCommand.MoveMap(
                        coordinates = listOf(selectedCarLocation.toDGisCoordinates()),
                        animate = true,
                        zoom = 15f
                    )
                )
            )
        } else if (focusedCarId != activeRouteCar && activeRouteCar != null && !rideWhenWaiting && freeCarsOn &&
            currentPreviewCameraPosition == null
        ) {
            // Applies when a route car exists and rideWhenWaiting is false: the camera is
            // remembered without moving the map, so a later restore returns to it.
            previewCameraPublisher.setPreviewCamera(carsMapCameraObserver.get())
        } else if (lastFocusedCarId == null && freeCarsOn && currentPreviewCameraPosition != null &&
            previewPadding == paddingValue.value) {
            // Restore the remembered camera once the preview is closed
            viewCommands(
                listOf(
                    CarsViewCommand.MoveMap(
                        coordinates = listOf(
                            currentPreviewCameraPosition.position.toDGisCoordinates()
                        ),
                        animate = true,
                        zoom = currentPreviewCameraPosition.zoom,
                        bearing = currentPreviewCameraPosition.rotation
                    )
                )
            )
            // Cleared after the move is sent, which reopens both save branches for the next
            // preview.
            previewCameraPublisher.setPreviewCamera(null)
        }
    }

    private fun getPreviewPadding(): Int {
        return resourceManager.getDimensionPixelSize(R.dimen.car_preview_bottom_padding)
    }

}
