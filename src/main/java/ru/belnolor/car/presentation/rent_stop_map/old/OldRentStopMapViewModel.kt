/*
 * Runs the map screen where a user ends a rent: each map move triggers a parking lookup at the map
 * target, and the chosen point then goes through a restrictions check, optional parking-data entry
 * and the camera before a finished result is published. All screen state lives in a private
 * payload. Every change copies it inside a synchronized block and then calls updateViewState,
 * which rebuilds the live view state through the mapper. onInit starts listeners for restrictions
 * status, restrictions actions and rent stop actions. A Passed status either requests parking data
 * or loads camera data, and loading camera data ends the flow.
 */
package ru.belnolor.car.presentation.rent_stop_map.old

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
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.data.repo.ParkingRequestRepo
import ru.belnolor.car.domain.entity.RentStopMapFinishedData
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedPublisher
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapPath
import ru.belnolor.car.presentation.rent_stop_map.old.mapper.OldRentStopMapUiDataMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * params goes to the base class and is also kept as startParams, because only this class reads
 * isSkipCoordinatesAllowed from it.
 */
internal class OldRentStopMapViewModel(
    addressRestrictionValidator: AddressRestrictionValidator,
    userLocationInteractor: UserLocationInteractor,
    addressSearchObserver: AddressSearchObserver,
    permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
    geoZonesInteractor: GeoZonesInteractor,
    mapZonesMapper: GeoZonesMapper,
    regionsInteractor: RegionsInteractor,
    private val dispatchersProvider: DispatchersProvider,
    params: RentStopMapStartParams,
    private val rentStopMapUiDataMapper: OldRentStopMapUiDataMapper,
    private val parkingRequestRepo: ParkingRequestRepo,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<RentStopMapPath>,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    private val restrictionsActionObserver: RestrictionsActionObserver,
    private val rentInteractor: RentInteractor,
    private val cameraUploader: CameraUploader,
    private val rentStopMapFinishedPublisher: RentStopMapFinishedPublisher,
    private val rentStopActionObserver: RentStopActionObserver
) : BaseAddressSelectViewModel(
    params,
    geoZonesInteractor,
    mapZonesMapper,
    addressRestrictionValidator,
    addressSearchObserver,
    userLocationInteractor,
    dispatchersProvider,
    permissionsChecker,
    regionsInteractor,
    coroutineRunner
) {

    /**
     * Holds the latest parking lookup so that a newer map target can cancel it; it is replaced on
     * every lookup and never cleared.
     */
    private var mapTargetJob: Job? = null
    private val startParams = params

    /**
     * Single source for everything shown: buildItems, buildMapPinData, buildSelectResult and
     * isParkingRequestAllowed all read this payload.
     */
    private val viewPayload = createViewPayload(RentStopMapViewPayload())
    /**
     * The first state is built from the payload defaults, and later states come only from
     * updateViewState.
     */
    val stopViewState = createOnActiveLiveData(
        RentStopMapViewState(
            actionsUiData = buildItems(),
            pinUiData = buildMapPinData(),
            resultUiData = buildSelectResult(),
        )
    )

    /**
     * All three parts are rebuilt together, so a change to any payload flag reaches buttons, pin
     * and result at once; the safe call leaves a null state null.
     */
    private fun updateViewState() {
        stopViewState.value = stopViewState.value?.copy(actionsUiData = buildItems(), pinUiData = buildMapPinData(), resultUiData = buildSelectResult())
    }

    /**
     * Coordinates are passed even if null, because a map move clears them until a lookup succeeds.
     */
    private fun openRestrictions() {
        val coordinates = viewPayload.value.coordinates
        coordinator.navigate(
            RentStopMapPath.Restrictions(
                RestrictionsStartParams(flow = RestrictionsFlow.Load(type = RestrictionsType.RentStopGeo(coordinates = coordinates)))
            )
        )
    }

    /**
     * isFinished is always true from here. The result is published before Exit so it goes out
     * while this screen is still the active destination.
     */
    private fun finishRentStop(allowSkipPhotos: Boolean) {
        val coordinates = viewPayload.value.coordinates
        val data = RentStopMapFinishedData(isFinished = true, allowSkipPhotos = allowSkipPhotos, coordinates = coordinates)
        rentStopMapFinishedPublisher.publishFinished(data)
        coordinator.navigate(RentStopMapPath.Exit)
    }

    private fun buildItems() =
        rentStopMapUiDataMapper.createActionButtons(
            isParkingAvailable = viewPayload.value.isParkingAvailable,
            isParkingButtonEnabled = isParkingRequestAllowed(),
            isSkipCoordinatesAllowed = startParams.isSkipCoordinatesAllowed,
        )

    private fun buildMapPinData(): ChooseMapPinUIData =
        rentStopMapUiDataMapper.toMapPinData(
            payload = viewPayload.value,
        )

    private fun buildSelectResult(): AddressSelectResultUiData =
        rentStopMapUiDataMapper.toAddressResult(
            payload = viewPayload.value,
        )

    /**
     * The button is allowed only with known coordinates and no rent-action or restrictions load
     * running. Right after a map move coordinates are null, so this is false until the lookup
     * returns.
     */
    private fun isParkingRequestAllowed(): Boolean {
        val coordinates = viewPayload.value.coordinates
        val isRestrictionLoading = viewPayload.value.isRestrictionLoading
        val isLoadingRentActionsState = viewPayload.value.isLoadingRentActionsState

        return !(coordinates == null || isLoadingRentActionsState || isRestrictionLoading)
    }

    /**
     * Click ids other than the two mapper ids are ignored.
     */
    override fun onItemClicked(data: ClickData) {
        val dataId = data.dataId
        when (dataId) {
            rentStopMapUiDataMapper.selectActionId -> openRestrictions()
            rentStopMapUiDataMapper.skipActionId -> loadRentCameraData()
        }
    }

    /**
     * The previous lookup is cancelled only while it is still loading, so a finished job is not
     * touched.
     */
    override fun onMapTargetChanged(coordinates: LatLon, zoom: Float) {
        val isParkingLoading = viewPayload.value.isParkingLoading
        if (isParkingLoading) {
            // Drop the parking lookup still running for the previous map target
            mapTargetJob?.cancel()
        }
        super.onMapTargetChanged(coordinates, zoom = zoom)
        // With zoom 12.0 this is false because 12.0 < 12.2, so parking is not loading and no
        // lookup starts; with zoom 13.0 it is true and a lookup is launched below.
        val isZoomOk = zoom >= MAP_IS_RENT_STOP_AVAILABLE_BY_ZOOM

        // The reset clears address, error and coordinates before the lookup, so a stale point from
        // the previous target cannot reach restrictions or parking data.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                isParkingLoading = isZoomOk,
                isRentStopAllowedByZoom = isZoomOk,
                isParkingAvailable = false,
                address = null,
                hasError = false,
                errorMessage = null,
                coordinates = null,
            )
        }

        updateViewState()

        if (!isZoomOk) {
            return
        }

        // The lookup is keyed by the map target, but the payload stores the coordinates the repo
        // returns, which the later steps then use.
        mapTargetJob = viewModelScope.launchWithStrategy(
            {
                val parking = withContext(dispatchersProvider.default) {
                    parkingRequestRepo.requestParking(latLon = coordinates, state = "rentStop")
                }
                // A successful lookup fills in availability, the formatted address and the
                // coordinates, and ends the loading flag.
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        isParkingLoading = false,
                        isParkingAvailable = parking.isParkingAvailable,
                        address = parking.address.formatted,
                        coordinates = parking.coordinates,
                    )
                }
                updateViewState()
            },
            { error ->
                Timber.d(error)
                // On failure the message is kept for display and coordinates stay null, so
                // isParkingRequestAllowed stays false.
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        isParkingLoading = false,
                        isParkingAvailable = false,
                        address = null,
                        hasError = true,
                        errorMessage = error.message,
                        coordinates = null,
                    )
                }
                updateViewState()
            }
        )

    }

    /**
     * The base setup runs before the three listeners are started.
     */
    override fun onInit() {
        super.onInit()
        listenRestrictionsStatus()
        listenRestrictionsAction()
        listenRentStopActions()
    }

    /**
     * Only these three zone types are passed to the base class for the map.
     */
    override val allowedZoneTypes: List<GeoZoneType>
        get() = listOf(
            GeoZoneType.Parking,
            GeoZoneType.Paid,
            GeoZoneType.Driving
        )

    fun exitRentStop() {
        coordinator.navigate(RentStopMapPath.Exit)
    }

    /**
     * Only an Ok action with id "camera" starts camera loading; every other action is skipped.
     */
    private fun listenRentStopActions() {
        rentStopActionObserver.observeStopActions().onEach { action ->
            if (action is UiBlockAction.Ok && action.actionId == "camera") {
                loadRentCameraData()
            }
        }.ignoreError().launchIn(viewModelScope)
    }

    /**
     * Only actions with id "backToRent" pass the filter, and each one leaves the screen.
     */
    private fun listenRestrictionsAction() {
        restrictionsActionObserver.observeActions()
            .filter { action -> action.actionId == "backToRent" }
            .onEach {
                coordinator.navigate(RentStopMapPath.Exit)
            }.ignoreError().launchIn(viewModelScope)
    }

    /**
     * catch logs the error and lets the flow complete, so no further restrictions status is
     * handled after a failure.
     */
    private fun listenRestrictionsStatus() {
        restrictionsStateObserver.observeState()
            .onEach { state ->
                handleRestrictionsStatus(state.status)
            }
            .catch { error -> Timber.d(error) }
            .launchIn(viewModelScope)
    }

    /**
     * The loading flag is set before the fetch, so the parking button is disabled while it runs.
     * isPhotoRequired is stored before openCamera because openCamera reads it. After navigating to
     * the camera, finishRentStop publishes the result and exits at once. On error, retry runs this
     * whole method again.
     */
    private fun loadRentCameraData() {
        setLoadingState(true)
        viewModelScope.launchWithStrategy(
            {
                val rentCameraData = withContext(dispatchersProvider.default) { rentInteractor.fetchRent() }
                synchronized(viewPayload) {
                    // With photos.min = 3 this is true and the camera gets Mandatory(3); with min
                    // = 0 it is false and the camera gets Optional.
                    viewPayload.value = viewPayload.value.copy(isPhotoRequired = rentCameraData.photos.min > 0)
                }
                setLoadingState(false)
                openCamera(rentCameraData)
                finishRentStop(rentCameraData.allowSkipPhotos)
            },
            { error ->
                setLoadingState(false)
                showError(error) { actionId -> actionId.runIfRetry { loadRentCameraData() } }
            }
        )
    }

    private fun openCamera(data: RentCameraData) {
        // The uploader is stopped before the camera screen opens.
        cameraUploader.stop()
        val cameraPolicy = if (viewPayload.value.isPhotoRequired) {
            CameraPolicy.Mandatory(
                requiredPhotos = data.photos.min
            )
        } else {
            CameraPolicy.Optional
        }
        coordinator.navigate(
            RentStopMapPath.Camera(
                ConditionFlowCameraStartParams(
                    maxPhotos = data.photos.max,
                    totalPhotos = data.photos.total,
                    policy = cameraPolicy,
                    animationPayload = data.animationPayload,
                    hintPayload = data.hintPayload,
                    buttonPayload = data.buttonPayload
                )
            )
        )
    }

    private fun openAddParking(field: SerializedField) {
        coordinator.navigate(RentStopMapPath.AddParkingData(AddParkingStartParams(field)))
    }

    /**
     * Loading sets the restrictions flag, and every other status clears it. Only Passed moves the
     * flow on, choosing its path from the availability found by the last lookup.
     */
    private fun handleRestrictionsStatus(status: RestrictionsStatus) {
        when (status) {
            is RestrictionsStatus.Loading -> {
                setRestrictionLoading(true)
            }

            is RestrictionsStatus.Passed -> {
                setRestrictionLoading(false)
                if (viewPayload.value.isParkingAvailable) {
                    requestParkingData()
                } else {
                    loadRentCameraData()
                }
            }

            else -> {
                setRestrictionLoading(false)
            }
        }
    }

    /**
     * checkNotNull throws IllegalStateException when the coordinates are null, which is the case
     * after a map move until its lookup succeeds.
     */
    private fun requestParkingData() {
        setLoadingState(true)
        viewModelScope.launchWithStrategy(
            {
                val parkingRequiredData = withContext(dispatchersProvider.default) {
                    rentInteractor.updateLocation(coordinates = checkNotNull(viewPayload.value.coordinates))
                }
                setLoadingState(false)
                // Add-parking opens only when the returned data has non-empty stringData;
                // otherwise only the loading flag is cleared.
                if (parkingRequiredData.stringData.isNotEmpty()) {
                    openAddParking(parkingRequiredData)
                }
            },
            { error ->
                setLoadingState(false)
                showError(error) { actionId -> actionId.runIfRetry { requestParkingData() } }
            }
        )
    }

    /**
     * Each error is mapped as retryable in sheet style. The chosen action id is cast to String and
     * handed to the caller's callback, which repeats its own request on retry. tryEmit returns
     * false without suspending if the command cannot be emitted.
     */
    private fun showError(error: Throwable, onActionClick: (String) -> Unit) {
        commands.tryEmit(AddressSelectViewCommand.ShowError(errorMapper.toUiError(error, retryable = true, forStyle = DialogStyle.Sheet)) { onActionClick(it as String) })
    }

    /**
     * This flag and the restrictions flag both feed isParkingRequestAllowed, so each setter
     * rebuilds the view state at once.
     */
    private fun setLoadingState(isLoadingRentActionsState: Boolean) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(isLoadingRentActionsState = isLoadingRentActionsState)
        }
        updateViewState()
    }

    private fun setRestrictionLoading(isRestrictionLoading: Boolean) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(isRestrictionLoading = isRestrictionLoading)
        }
        updateViewState()
    }

    private companion object {
        /**
         * Zoom threshold compared with >=, so exactly 12.2 already allows the parking lookup.
         */
        const val MAP_IS_RENT_STOP_AVAILABLE_BY_ZOOM = 12.2f
    }
}
