/*
 * Drives the gas-station screen for a rental ride to a refuel point. Two flows feed one
 * ViewPayload. The rent flow resolves the station when the rent is in the Refuel.OnWay state, and
 * the route-type flow supplies the formatted distance of the car-to-station route. Each payload
 * change is followed by updateViewState, which rebuilds the whole view state from the payload
 * snapshot. One-shot effects such as errors with retry and toasts go out through commands, while
 * public methods cancel the ride, copy coordinates, navigate or pad the shared map.
 */
package ru.belnolor.gas_stations.presentation.gas_station

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.distance.DistanceMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.gas_stations.R
import ru.belnolor.gas_stations.domain.analytics.RefuelEvents
import ru.belnolor.gas_stations.domain.interactor.CancelRideToGasStationInteractor
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractor
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.gas_stations.presentation.data.GasStationDataState.DATA
import ru.belnolor.gas_stations.presentation.data.GasStationDataState.ERROR
import ru.belnolor.gas_stations.presentation.data.GasStationDataState.LOADING
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.joinNonBlank
import timber.log.Timber

class GasStationViewModel(
    private val cancelRideInteractor: CancelRideToGasStationInteractor,
    private val gasStationsInteractor: GasStationsInteractor,
    private val rentObserver: RentObserver,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    private val resourceManager: ResourceManager,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<GasStationPath>,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val carRouteTypeObserver: CarRouteTypeObserver,
    private val distanceMapper: DistanceMapper,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Raw screen data that the view state is derived from. sendEventOnNextRouteShow starts true so
     * that the first non-empty route distance is tracked in analytics.
     */
    private val payload: ViewPayload<GasStationViewPayload> = createViewPayload(
        GasStationViewPayload(
            gasStation = null,
            dataState = LOADING,
            routeText = "",
            sendEventOnNextRouteShow = true,
            rent = null,
        ),
    )

    /**
     * Until data arrives the view shows no loading, empty texts and a station at LatLon(0.0, 0.0).
     */
    val viewState: MutableLiveData<GasStationViewState> = createOnActiveLiveData(
        GasStationViewState(
            isLoading = false,
            distance = "",
            gasStationUiItem = GasStationUiItem(
                carPosition = null,
                gasStationPosition = LatLon(0.0, 0.0),
                title = "",
                address = "",
                isNearGasStation = false,
            ),
        ),
    )

    val commands: SingleLiveEvent<GasStationViewCommand> = createEventLiveData()

    /**
     * Both observers write into the same payload, and whichever emits first has its fields kept
     * when the other copies the payload.
     */
    override fun onInit() {
        super.onInit()

        observeRouteLoad()
        loadGasStationInfo()
    }

    override fun onCleared() {
        super.onCleared()

        // Clears the bottom padding that setMapPadding put on the shared map, so the gap does not
        // remain after this screen is gone.
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = 0))
    }

    /**
     * Moves the screen to ERROR, logs the throwable, and emits a ShowError command. Its callback
     * runs doOnRetry only when the chosen action is "retry", and any other action is ignored.
     */
    private fun showError(e: Throwable, doOnRetry: () -> Unit) {
        payload.update { copy(dataState = ERROR) }
        updateViewState()
        Timber.d(e)
        commands.value = GasStationViewCommand.ShowError(errorMapper.toUiError(e)) {
            if (it == "retry") doOnRetry()
        }
    }

    private fun loadGasStationInfo() {
        // The whole rent subscription runs inside one launchWithStrategy block. A failure in
        // getGasStation or in the flow ends collection and goes to showError. Retry calls this
        // method again, which sets LOADING and subscribes anew.
        viewModelScope.launchWithStrategy(
            block = {
                payload.update { copy(dataState = LOADING) }
                updateViewState()
                rentObserver.rentFlow
                    .map { rent ->
                        // Only a ride to a gas station has a station to load
                        val state = rent?.state
                        // Smart cast: stationId is read only from an OnWay state. Every other
                        // state, including a null rent, yields no station.
                        val station = if (state is RentState.Refuel.OnWay) {
                            gasStationsInteractor.getGasStation(state.stationId.value)
                        } else {
                            null
                        }
                        rent to station
                    }
                    .onEach { (rent, station) ->
                        payload.update {
                            // The flag stays true once set and turns true again when the loaded
                            // station differs by equals from the stored one. For example, null to
                            // A or A to B re-arms the analytics event for the next route distance,
                            // while A to A leaves it unchanged.
                            copy(
                                gasStation = station,
                                dataState = DATA,
                                sendEventOnNextRouteShow = sendEventOnNextRouteShow || station != gasStation,
                                rent = rent
                            )
                        }
                        updateViewState()
                    }
                    .launchIn(this)
            },
            onError = { showError(it, ::loadGasStationInfo) },
        )
    }

    private fun observeRouteLoad() {
        carRouteTypeObserver
            .observeRouteTypes()
            .onEach { routes ->
                val routeText = routes[RouteId.CAR_TO_GAS_STATION]?.let {
                    distanceMapper.formatDistance(it.distance)
                }.orEmpty()

                // The event is sent at most once per arming, carrying the first non-empty
                // distance. Clearing the flag stops later route updates from repeating it.
                if (payload.value.sendEventOnNextRouteShow && routeText.isNotEmpty()) {
                    analytics.track(refuelEvents.gasStationSelected(routeText))
                    payload.update { copy(sendEventOnNextRouteShow = false) }
                }
                payload.update {
                    copy(routeText = routeText)
                }

                updateViewState()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun updateViewState() {
        // The payload is read once, so every field below comes from the same snapshot.
        val payloadValue: GasStationViewPayload = payload.value

        // Missing station data falls back to empty title and address and LatLon(0.0, 0.0).
        // isNearGasStation can be true only in the Refuel.OnWay state, where it takes that state's
        // isNearStation.
        viewState.update {
            copy(
                isLoading = payloadValue.dataState == LOADING,
                distance = payloadValue.routeText,
                gasStationUiItem = GasStationUiItem(
                    carPosition = payloadValue.rent?.car?.location?.latLon,
                    gasStationPosition = payloadValue.gasStation?.position ?: LatLon(0.0, 0.0),
                    title = payloadValue.gasStation?.title.orEmpty(),
                    address = payloadValue.gasStation?.address.orEmpty(),
                    isNearGasStation = when (payloadValue.rent?.state) {
                        is RentState.Refuel.OnWay -> (payloadValue.rent?.state as RentState.Refuel.OnWay).isNearStation
                        else -> false
                    }
                )
            )
        }
    }

    fun onBackClick() {
        // The loader shows while the cancel call runs on the default dispatcher. DATA is set only
        // after the call returns.
        viewModelScope.launchWithStrategy {
            payload.update { copy(dataState = LOADING) }
            updateViewState()
            withContext(dispatchersProvider.default) {
                cancelRideInteractor.cancelRideToGasStation()
            }
            payload.update { copy(dataState = DATA) }
            updateViewState()
        }
    }

    fun copyCoordinates() {
        // Does nothing until a station with a position is loaded. The clipboard text is lat and
        // lon joined with ", ", for example "55.7, 37.6", followed by a confirmation toast.
        payload.value.gasStation?.position?.let { position ->
            resourceManager.putToClipboard(
                joinNonBlank(position.lat, position.lon, delimeter = ", "),
                resourceManager.getString(R.string.coordinates_clipboard_label),
            )
            commands.value = GasStationViewCommand.ShowToast(resourceManager.getString(R.string.coordinates_copied))
        }
    }

    fun openRefuelCard() {
        // Navigation goes through the coordinator and leaves the payload unchanged.
        coordinator.navigate(GasStationPath.RefuelCard)
    }

    fun setMapPadding(height: Int) {
        // Pads the map by the given height plus a fixed gap so map content stays clear of the
        // overlay, e.g. a height of 300 gives 300 + Spaces.space20.
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = height + Spaces.space20))
    }
}
