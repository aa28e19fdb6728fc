/*
 * Routes a tap on a map marker by its kind. Cars, gas stations, regions and points of interest
 * each get their own handling, and any other kind is ignored. Every kind is skipped while the
 * objects payload has allowClicks false. Results leave by three paths: MapIntent lists for the
 * map's own flow, CarsViewCommand alerts for the view, and coordinator navigation for screen
 * changes. Car taps also read shared state from the free-cars mode, the current rent and the
 * focused car, and may publish focus and card actions before a delayed preview.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ru.belnolor.analytics.Analytics
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionPublisher
import ru.belnolor.cars.R
import ru.belnolor.cars.data.analytics.CarsEvents
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.PoiId
import ru.belnolor.cars.domain.entity.RegionId
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.poi.domain.entity.PoiMapItem
import ru.belnolor.poi.navigation.PoiDetailsStartParams
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

internal class ClickMapObjectEffect(
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<CarsPath>,
    private val rentObserver: RentObserver,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val carCardActionPublisher: CarCardActionPublisher,
    private val carFocusObserver: CarFocusObserver,
    private val carFocusPublisher: CarFocusPublisher,
    private val analytics: Analytics,
    private val carsEvents: CarsEvents,
    private val userB2bStatusInteractor: IsUserB2bStatusInteractor
) : MapEffect<MapIntent.View.HandleMapObjectClick> {

    override fun apply(
        intent: MapIntent.View.HandleMapObjectClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // This check sits before the when, so no marker kind reacts while clicks are off.
        if (!objectsPayloadIn().allowClicks) return

        when (val mapObject = intent.mapObject) {
            is ClickableMapObject.Marker.Car -> {
                // Car taps fall into three cases: free-cars mode on leads to a preview, no active
                // rent leads to selection, and an active rent with the mode off ignores the tap.
                if (freeCarsModeObserver.get() is FreeCarsMode.On) {
                    val carId = CarId(mapObject.id)

                    val focusedCarId = carFocusObserver.getFocusedCarId()
                    // A tap on the car that is already focused is ignored; for example, with car A
                    // focused, tapping A does nothing, while tapping B starts a preview of B.
                    if (focusedCarId == null || carId.value != focusedCarId) {

                        // Focus and card changes are published synchronously before the coroutine
                        // starts, so the card collapses first and PreviewCar arrives only after
                        // the delay below.
                        carFocusPublisher.unfocusCar(carId.value)
                        carCardActionPublisher.publish(CarCardAction.Collapse)

                        coroutineScope.launchWithStrategy {
                            // The delay runs inside the launched coroutine, so apply returns at
                            // once and the caller is not held for these 150 ms.
                            delay(pressSelectedCarAnimationDuration)

                            intentsOut.invoke(
                                listOf(
                                    MapIntent.PreviewCar(
                                        CarInfoId.Id(carId)
                                    )
                                )
                            )
                        }
                    } else {
                        // ignore click
                    }
                } else if (rentObserver.getCurrentRent() == null) {
                    val carId = CarId(mapObject.id)

                    // Only B2B users get the car event tracked; the SelectCar intent below is
                    // emitted for every user who reaches this branch.
                    if (userB2bStatusInteractor.isUserB2b()) {
                        analytics.track(carsEvents.carEvent(carId.value))
                    }

                    // MAP_SOURCE marks this selection as coming from a map marker tap.
                    intentsOut
                        .invoke(
                            listOf(
                                MapIntent.SelectCar(CarInfoId.Id(carId), source = MAP_SOURCE)
                            )
                        )
                } else {
                    // ignore click
                }
            }
            is ClickableMapObject.Marker.GasStation -> {
                // The station is looked up by its id in the current payload; a marker with no
                // matching station makes the whole tap do nothing.
                val gasStation = objectsPayloadIn().gasStations[GasStationId(mapObject.id)]
                if (gasStation != null) {
                    // The chain is null when there is no rent or no refuel data, and orFalse turns
                    // it into the Boolean this check needs; a false result shows the alert in the
                    // else branch.
                    if (rentObserver.getCurrentRent()?.refuel?.isRefuelAvailable.orFalse()) {
                        // Only E_100 and OTHER stations react here; a station of any other type
                        // does nothing even when refuel is available.
                        if (gasStation.type == GasStation.TYPE.E_100) {
                            intentsOut.invoke(
                                listOf(MapIntent.SelectGasStation(gasStation.id))
                            )
                        } else if (gasStation.type == GasStation.TYPE.OTHER) {
                            // This alert carries an accept action, and its callback
                            // onOtherGasStationAction can open the support dialer.
                            commandsOut.invoke(
                                listOf(
                                    CarsViewCommand.ShowAlert(
                                        DialogData.titledBlock(
                                            title = resourceManager.getString(R.string.c),
                                            message = resourceManager.getString(R.string.m),
                                            acceptAction = resourceManager.getString(R.string.d)
                                        ),
                                        ::onOtherGasStationAction
                                    )
                                )
                            )
                        }
                    } else {
                        // This alert has no accept action, and its callback is ignoreClick, so
                        // dismissing it changes nothing.
                        commandsOut.invoke(
                            listOf(
                                CarsViewCommand.ShowAlert(
                                    DialogData.titledBlock(
                                        title = resourceManager.getString(R.string.k),
                                        message = resourceManager.getString(R.string.l)
                                    ),
                                    ::ignoreClick
                                )
                            )
                        )
                    }
                }
            }
            is ClickableMapObject.Marker.Region -> {
                // Regions need no lookup; the marker id is wrapped in RegionId and passed on as a
                // SelectRegion intent.
                intentsOut.invoke(
                    listOf(MapIntent.SelectRegion(RegionId(mapObject.id)))
                )
            }
            is ClickableMapObject.Marker.Poi -> {
                // POI taps use the pois map from the current payload; openPoiDetails returns
                // without navigating if the id is not found.
                openPoiDetails(mapObject.id, objectsPayloadIn().pois)
            }
            else -> Unit
        }
    }

    /**
     * Serves as the alert callback when the dialog's buttons need no reaction.
     */
    private fun ignoreClick(clickData: ClickData) {
        // ignore click
    }

    /**
     * Runs openDialSupport only when runIfAccept lets the block through for the clicked dataId.
     */
    private fun onOtherGasStationAction(clickData: ClickData) {
        clickData.dataId.runIfAccept {
            openDialSupport()
        }
    }

    private fun openDialSupport() {
        coordinator.navigate(CarsPath.DialSupport)
    }

    /**
     * The string marker id is wrapped in PoiId for the lookup, and navigation uses the id stored
     * on the found item.
     */
    private fun openPoiDetails(markerId: String, pois: Map<PoiId, PoiMapItem>) {
        val poi = pois[PoiId(markerId)] ?: return
        coordinator.navigate(CarsPath.PoiDetails(PoiDetailsStartParams(poi.id)))
    }

    private companion object {
        const val MAP_SOURCE = "map"

        /** Задержка перед показом превью машины после нажатия на маркер, мс. */
        const val pressSelectedCarAnimationDuration = 150L
    }
}
