/*
 * Runs the fuel-station map screen. On creation it fetches the stations and starts watching the
 * current rent. UI actions are routed through the delegated handler. The stations and the car
 * marker are kept in a shared payload that both coroutines update. The map is moved and markers
 * are drawn on map-ready, and markers are redrawn whenever the observed car marker changes.
 */
package ru.belnolor.fuel_station.presentation.fuels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import ru.belnolor.cars.domain.interactor.CarMarkerInteractor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.fuel_station.domain.interactor.FuelsInteractor
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.rent.domain.entity.isInRiding
import ru.belnolor.rent.domain.interactor.RentObserver
import timber.log.Timber

@KoinViewModel
class FuelsViewModel(
    private val uiHandler: FuelsUiHandler,
    private val fuelsInteractor: FuelsInteractor,
    private val rentObserver: RentObserver,
    private val carMarkerInteractor: CarMarkerInteractor,
) : BaseViewModel(),
    UiHandler<FuelsLayoutUiData, FuelsCommands> by uiHandler {

    private val payload = createViewPayload(FuelsViewPayload())

    /**
     * Both jobs start in viewModelScope, so they run at the same time and finish in no fixed
     * order.
     */
    init {
        loadData()
        subscribeOnRent()
    }

    fun onUiAction(uiAction: FuelsUiAction) {
        when (uiAction) {
            is FuelsUiAction.MapAction -> onMapAction(uiAction.action)
            is FuelsUiAction.ZoomIn -> uiHandler.zoomIn()
            is FuelsUiAction.ZoomOut -> uiHandler.zoomOut()
            is FuelsUiAction.Back -> uiHandler.exit()
            is FuelsUiAction.MoveToLocation -> moveToCoordinates()
            is FuelsUiAction.ErrorClick -> handleErrorAction(uiAction.error.actionId)
        }
    }

    private fun handleErrorAction(actionId: String) {
        // Any actionId other than "retry" or "cancel" is ignored; "retry" runs the whole fetch
        // again.
        if (actionId == "retry")
            loadData()
        if (actionId == "cancel")
            uiHandler.exit()
    }

    private fun onMapAction(mapAction: DeliMapUiAction) {
        when (mapAction) {
            is DeliMapUiAction.MapReady -> onMapReady()
            else -> {}
        }
    }

    /**
     * Both calls read the current payload, so if no car marker has arrived yet, neither moves the
     * map nor draws anything.
     */
    private fun onMapReady() {
        moveToCoordinates()
        showMarkers()
    }

    private fun loadData() {
        viewModelScope.launch {
            try {
                val stations = fuelsInteractor.fetchFuels()
                // The rent collector also copies the payload. Locking the read-copy-write keeps
                // one update from overwriting the other's field.
                synchronized(payload) {
                    payload.value = payload.value.copy(stations = stations)
                }
                uiHandler.showStations(stations)
            } catch (th: Throwable) {
                Timber.e(th)
                uiHandler.showError(th)
            }
        }
    }

    private fun moveToCoordinates() {
        // The coordinates come from the car marker's position, so before any marker exists this
        // does nothing.
        payload.value.coordinates?.let { uiHandler.moveMap(it) }
    }

    private fun showMarkers() {
        payload.value.carMarker?.let { uiHandler.showMarkers(it) }
    }

    private fun subscribeOnRent() {
        // Only rents in the riding state that have a car get through. Repeats of the same car id
        // are dropped, so observation restarts only when the car changes. transformLatest then
        // cancels the old car's marker stream.
        rentObserver.rentFlow
            .filter { it?.state?.isInRiding() == true }
            .mapNotNull { it?.car }
            .distinctUntilChangedBy { it.id }
            .transformLatest { car -> emitAll(carMarkerInteractor.observeCarMarker(car)) }
            .onEach { markers ->
                synchronized(payload) {
                    // A null markers value clears carMarker, and with it the coordinates.
                    payload.value = payload.value.copy(carMarker = markers?.options)
                }
                showMarkers()
            }
            .launchIn(viewModelScope)
    }
}
