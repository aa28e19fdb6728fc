/*
 * Drives a map screen for choosing where to pause a rental and park. Each map move clears the
 * parking state in mapPayload. If the zoom is close enough, it requests parking data for the map
 * target on the default dispatcher and writes back either the result or an error. The parking
 * button marks restrictions as loading and opens the restrictions screen with the current
 * coordinates. Restriction statuses then clear the loading flags, while a "backToRent" action or a
 * finished event navigates to Exit. After every payload change, updateViewState rebuilds the
 * widgets, pin and result.
 */
package ru.belnolor.car.presentation.rent_pause_map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.car.data.repo.ParkingRequestRepo
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedObserver
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapPath
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.presentation.rent_pause_map.mapper.RentPauseMapUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Nine constructor arguments are only passed to BaseAddressSelectViewModel; the rest are kept as
 * fields for parking requests, navigation and the restriction streams.
 */
internal class RentPauseMapViewModel(
    addressRestrictionValidator: AddressRestrictionValidator,
    userLocationInteractor: UserLocationInteractor,
    addressSearchObserver: AddressSearchObserver,
    permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
    geoZonesInteractor: GeoZonesInteractor,
    mapZonesMapper: GeoZonesMapper,
    regionsInteractor: RegionsInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val startParams: RentPauseMapStartParams,
    private val uiDataMapper: RentPauseMapUiDataMapper,
    private val parkingRequestRepo: ParkingRequestRepo,
    private val coordinator: Coordinator<RentPauseMapPath>,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    private val restrictionsActionObserver: RestrictionsActionObserver,
    private val rentPauseMapFinishedObserver: RentPauseMapFinishedObserver
) : BaseAddressSelectViewModel(
    startParams = startParams,
    geoZonesInteractor = geoZonesInteractor,
    geoZonesMapper = mapZonesMapper,
    restrictionValidator = addressRestrictionValidator,
    addressSearchObserver = addressSearchObserver,
    userLocationInteractor = userLocationInteractor,
    dispatchersProvider = dispatchersProvider,
    permissionsChecker = permissionsChecker,
    regionsInteractor = regionsInteractor,
    coroutineRunner = coroutineRunner
) {
    /**
     * Every write to the mapPayload goes through synchronized(mapPayload) and is followed by
     * updateViewState, so the view state is always rebuilt from one consistent snapshot.
     */
    private val mapPayload = createViewPayload(RentPauseMapViewPayload())

    /**
     * Holds the parking request for the latest map target, so the next map move can cancel it;
     * setRestrictionLoading also checks whether it is still active.
     */
    private var targetJob: Job? = null

    /**
     * Handed out by getViewState; updateViewState replaces its value with a copy and never
     * reassigns the field.
     */
    private val viewState: MutableLiveData<RentPauseMapViewState>
    init {
        // Seeded from the initial mapPayload so the first observer gets widgets, pin and result
        // before any map movement.
        viewState = createOnActiveLiveData(
            RentPauseMapViewState(
                actionsUiData = buildAddresses(),
                pinUiData = buildPin(),
                resultUiData = buildAddressResult()
            )
        )
    }

    /**
     * The parking button is enabled only when isPinVisible holds, so it stays disabled while a
     * request or a restriction check is running.
     */
    private fun buildAddresses(): List<UiData> {
        return uiDataMapper.buildWidgets(
            isParkingAvailable = mapPayload.value.isParkingAvailable,
            isParkingButtonEnabled = isPinVisible()
        )
    }

    private fun buildPin(): ChooseMapPinUIData {
        return uiDataMapper.mapPin(mapPayload.value)
    }

    private fun buildAddressResult(): AddressSelectResultUiData {
        return uiDataMapper.mapResult(mapPayload.value)
    }

    /**
     * True only when coordinates have been resolved and neither the rent-actions flag nor the
     * restriction flag is set. A failed or pending parking request leaves coordinates null, which
     * keeps this false.
     */
    private fun isPinVisible(): Boolean {
        return mapPayload.value.coordinates != null &&
                !mapPayload.value.isLoadingRentActionsState &&
                !mapPayload.value.isRestrictionLoading
    }

    /**
     * The base setup runs first; then three flows are collected in viewModelScope, so they stop
     * when the view model is cleared.
     */
    override fun onInit() {
        super.onInit()
        listenRestrictionsStatus()
        listenRestrictionsAction()
        listenRentPauseMapFinished()
    }

    /**
     * Only the parking button id is handled; every other click is ignored.
     */
    override fun onItemClicked(click: ClickData) {
        when (click.dataId) {
            uiDataMapper.getParkingButtonId() -> requestParkingRestrictions()
        }
    }

    /**
     * Cancels the previous request only while the payload still shows parking loading, so a slow
     * response for an old target cannot overwrite the state for the new one.
     */
    override fun onMapTargetChanged(target: LatLon, zoom: Float) {
        if (mapPayload.value.isParkingLoading) {
            targetJob?.cancel()
        }
        super.onMapTargetChanged(target, zoom)
        // Parking is only requested when the map is zoomed in close enough
        val availableForParking = zoom >= 12.2f
        // Every move resets address, coordinates and error state. For example, zoom 11.5 gives
        // availableForParking false, so both flags are set false and the method returns at the
        // check below without a request. Zoom 14 sets loading true and starts the request.
        synchronized(mapPayload) {
            mapPayload.value = mapPayload.value.copy(
                isParkingLoading = availableForParking,
                isRentPauseAllowedByZoom = availableForParking,
                isParkingAvailable = false,
                address = null,
                hasError = false,
                errorMessage = null,
                coordinates = null
            )
        }
        updateViewState()
        if (availableForParking.not()) return
        // The job is stored so the next onMapTargetChanged or setRestrictionLoading can see
        // whether it is still running.
        targetJob = viewModelScope.launchWithStrategy(
            block = {
                val result = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher; the result is written back under the mapPayload
                    // lock after returning to the view model scope.
                    parkingRequestRepo.requestParking(target, "park")
                }
                synchronized(mapPayload) {
                    // hasError and errorMessage are not set here because the reset above already
                    // cleared them for this target.
                    mapPayload.value = mapPayload.value.copy(
                        isParkingLoading = false,
                        isParkingAvailable = result.isParkingAvailable,
                        address = result.address.formatted,
                        coordinates = result.coordinates
                    )
                }
                updateViewState()
            },
            onError = { error: Throwable ->
                Timber.d(error)
                synchronized(mapPayload) {
                    // Clearing coordinates keeps the parking button disabled after a failure until
                    // a new map move succeeds.
                    mapPayload.value = mapPayload.value.copy(
                        isParkingLoading = false,
                        isParkingAvailable = false,
                        address = null,
                        hasError = true,
                        errorMessage = error.message,
                        coordinates = null
                    )
                }
                updateViewState()
            }
        )
    }

    fun getViewState(): MutableLiveData<RentPauseMapViewState> {
        return viewState
    }

    fun onExitClicked() {
        coordinator.navigate(RentPauseMapPath.Exit)
    }

    /**
     * Both flags are set before navigating, so the pin and the button switch to loading while the
     * restrictions screen opens. The coordinates passed are those of the last successful parking
     * response.
     */
    private fun requestParkingRestrictions() {
        synchronized(mapPayload) {
            mapPayload.value = mapPayload.value.copy(
                isParkingLoading = true,
                isRestrictionLoading = true
            )
        }
        updateViewState()
        coordinator.navigate(
            RentPauseMapPath.Restrictions(
                params = RestrictionsStartParams(
                    flow = RestrictionsFlow.Load(
                        type = RestrictionsType.ParkWithCoordinates(
                            coordinates = mapPayload.value.coordinates
                        )
                    )
                )
            )
        )
    }

    /**
     * Collected for the life of the view model; each finished event closes the screen.
     */
    private fun listenRentPauseMapFinished() {
        rentPauseMapFinishedObserver
            .observeFinished()
            .onEach {
                coordinator.navigate(RentPauseMapPath.Exit)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Only actions with the "backToRent" id leave the screen; all other actions are dropped by the
     * filter.
     */
    private fun listenRestrictionsAction() {
        restrictionsActionObserver
            .observeActions()
            .filter { action -> action.actionId == "backToRent" }
            .onEach {
                coordinator.navigate(RentPauseMapPath.Exit)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * catch only logs. After an upstream error the flow completes, so no later statuses reach
     * applyRestrictionsStatus.
     */
    private fun listenRestrictionsStatus() {
        restrictionsStateObserver
            .observeState()
            .onEach { state ->
                applyRestrictionsStatus(state.status)
            }
            .catch { error ->
                Timber.d(error)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Only Loading keeps the restriction flag set. Passed and every other status clear it the same
     * way.
     */
    private fun applyRestrictionsStatus(status: RestrictionsStatus) {
        when (status) {
            is RestrictionsStatus.Loading -> {
                setRestrictionLoading(true)
            }
            is RestrictionsStatus.Passed -> {
                setRestrictionLoading(false)
            }
            else -> {
                setRestrictionLoading(false)
            }
        }
    }

    /**
     * isParkingLoading can only stay true or turn false here, never become true. Example: after
     * the parking button, both flags are true. A Passed status gives isLoading false, so parking
     * loading stays true only while targetJob is still active, and otherwise clears with the
     * restriction flag.
     */
    private fun setRestrictionLoading(isLoading: Boolean) {
        synchronized(mapPayload) {
            mapPayload.value = mapPayload.value.copy(
                isRestrictionLoading = isLoading,
                isParkingLoading = mapPayload.value.isParkingLoading &&
                        (isLoading || targetJob?.isActive == true)
            )
        }
        updateViewState()
    }

    /**
     * Copies the current value, so fields of the view state not rebuilt here are kept. The value
     * is never null because init seeds it.
     */
    private fun updateViewState() {
        viewState.value = viewState.value?.copy(
            actionsUiData = buildAddresses(),
            pinUiData = buildPin(),
            resultUiData = buildAddressResult()
        )
    }

    /**
     * Extends the base list of allowed zone types with paid zones, so paid areas also count as
     * valid on this screen.
     */
    override val allowedZoneTypes: List<GeoZoneType>
        get() = super.allowedZoneTypes + GeoZoneType.Paid

}
