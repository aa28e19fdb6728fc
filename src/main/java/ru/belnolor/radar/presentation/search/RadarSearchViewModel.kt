/*
 * Drives the radar search screen, turning radar status and map camera updates into view state and
 * one-shot commands. Two flows started in onInit feed a private payload that holds the latest
 * status, camera, bounds, address and loading flags. updateState rebuilds the public state from
 * that payload and does nothing until a first Enabled status arrives. Stopping the radar, loading
 * the address and reacting to a Disabled status all change the payload, then re-render or navigate
 * through the coordinator.
 */
package ru.belnolor.radar.presentation.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.android.annotation.KoinViewModel
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.common.domain.toUtilLatLon
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.radar.data.analytics.AnalyticSender
import ru.belnolor.radar.data.dto.stop.RadarStopResponse
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.radar.domain.interactor.api.RadarInteractor
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.presentation.search.mapper.RadarSearchUiDataMapper
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.Option
import ru.belnolor.util.data.boundsAround
import ru.belnolor.util.data.distanceBetween
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.multiplyBy83
import timber.log.Timber

/**
 * View model for radar search screen
 */
@KoinViewModel
class RadarSearchViewModel(
    private val radarInteractor: RadarInteractor,
    private val radarStatusObserver: RadarStatusObserver,
    private val uiDataMapper: RadarSearchUiDataMapper,
    private val coordinator: Coordinator<RadarPath>,
    private val addressInfoInteractor: AddressInfoInteractor,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val errorUiMapper: ErrorUiMapper,
    private val analyticSender: AnalyticSender,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val dispatchersProvider: DispatchersProvider,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val toastManager: ToastManager,
) : BaseViewModel() {

    /**
     * Starts with loading true and blank fields, so the screen shows a loading view until the
     * first Enabled status fills it in through updateState.
     */
    val state = createLiveData(
        RadarSearchViewState(
            loading = true,
            corporate = false,
            acceptAction = "",
            info = "",
            time = "",
            extra = "",
            status = "",
            radius = 0f,
            title = "",
            subtitle = ""
        )
    )
    /**
     * One-shot commands for the view, such as moving the map or showing an error with a retry
     * action.
     */
    val commands = createEventLiveData<RadarSearchViewCommand>()

    /**
     * Internal, unrendered state shared by every handler below. Each handler changes it with
     * update, then calls updateState to publish the result.
     */
    private val payload = createViewPayload(
        RadarSearchViewPayload(
            currentStatus = null,
            searchEnd = false,
            addressLoaded = false,
            searchAddress = "",
            loading = false,
            currentPixelPerMeter = 0f,
            bounds = emptyList(),
            rootViewHeight = 0,
            currentCamera = null
        )
    )

    /**
     * Both observers start collecting before POI is switched off, and each runs in viewModelScope
     * until the view model is cleared.
     */
    override fun onInit() {
        super.onInit()
        observeCarsMapCamera()
        observeRadarStatus()
        carsMapActionsPublisher.publishAction(CarsMapAction.SetPoiEnabled(false))
    }

    /**
     * The view height is one of the inputs to the pixels-per-meter ratio, so the zoom is
     * recomputed whenever it changes.
     */
    fun updateRootViewHeight(rootViewHeight: Int) {
        payload.update { copy(rootViewHeight = rootViewHeight) }
        updateMapZoom()
    }

    /**
     * Finishes search
     */
    fun onCloseClick() {
        stopRadar()
    }

    /**
     * Navigates up and disables POI on cars map
     */
    fun onUpClick() {
        coordinator.navigate(RadarPath.Up)
        carsMapActionsPublisher.publishAction(CarsMapAction.SetPoiEnabled(false))
    }

    /**
     * Stops radar search
     */
    fun onRetryStopRadar() {
        stopRadar()
    }

    /**
     * Stops radar and handles the payload returned by the server
     */
    private fun stopRadar() {
        // Sets loading first so the view shows progress while the stop request runs on the default
        // dispatcher. Only a Bff response carries a payload to act on. Other responses only leave
        // the loading flag as it is.
        viewModelScope.launchWithStrategy(
            block = {
                payload.update { copy(loading = true) }
                updateState()

                withContext(dispatchersProvider.default) {
                    radarInteractor.stopRadar()
                }.let {  response ->
                    if (response is RadarStopResponse.Bff) {
                        handlePayload(response.result)
                    }
                }
            },
            onError = { error ->
                Timber.e(error)
                commands.setValue(
                    RadarSearchViewCommand.ShowError(
                        errorUiMapper.toUiError(error, retryable = true)
                    ) {
                        // The retry callback calls stopRadar again, so each retry repeats the
                        // whole block, including showing loading.
                        it.runIfRetry { stopRadar() }
                    }
                )
                payload.update { copy(loading = false) }
                updateState()
            }
        )
    }

    private fun loadAddress(location: LatLon) {
        // The lookup runs once per screen. Every later Enabled status returns here, because both
        // the success and the error branch set addressLoaded.
        if (payload.value.addressLoaded) {
            return
        }
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    addressInfoInteractor.getAddressInfoByLatLon(location)
                }.let { address ->
                    payload.update {
                        // Only the primary line of the address is kept; it feeds the description
                        // built in updateState.
                        copy(
                            addressLoaded = true,
                            searchAddress = address.primary
                        )
                    }
                    updateState()
                }
            },
            onError = {
                payload.update {
                    // On failure the address is still marked as loaded, with an empty text, so the
                    // loading flag in updateState can clear instead of waiting forever.
                    copy(
                        addressLoaded = true,
                        searchAddress = ""
                    )
                }
                updateState()
            }
        )
    }

    /**
     * Returns without rendering until a status exists, which keeps the initial loading state on
     * screen.
     */
    private fun updateState() {
        val status = payload.value.currentStatus ?: return
        // Loading stays on while either the address is missing or a stop request is running. For
        // example, addressLoaded false with loading false still renders loading true. The radius
        // scales the multiplyBy83 result of the walk time by the current pixels-per-meter, so it
        // is 0 until the camera and view height are known.
        state.setValue(
            state.value?.copy(
                loading = !payload.value.addressLoaded || payload.value.loading,
                corporate = isUserB2bStatusInteractor.isUserB2b(),
                acceptAction = uiDataMapper.getActionTitle(status),
                info = uiDataMapper.buildDescription(status, payload.value.searchAddress),
                time = uiDataMapper.formatTimeLeft(status),
                status = uiDataMapper.getStatusTitle(status),
                radius = status.walkTimeMinutes.multiplyBy83() * payload.value.currentPixelPerMeter,
                extra = status.messageBooking,
                title = status.title,
                subtitle = status.subtitle
            )
        )
    }

    /**
     * Nothing happens until the first camera update arrives; updateRootViewHeight can come earlier
     * and is applied once a camera is present.
     */
    private fun updateMapZoom() {
        val camera = payload.value.currentCamera ?: return

        // Both points use the south-west longitude, so this measures only the north–south span of
        // the visible area and ignores its width.
        val metersPerPixel = distanceBetween(
            camera.visibleArea.southWest.lat,
            camera.visibleArea.southWest.lon,
            camera.visibleArea.northEast.lat,
            camera.visibleArea.southWest.lon
        )

        // The usable pixel height is the view height minus the camera padding. For example, a view
        // height of 1200, padding of 200 and a span of 2000 give 1000 / 2000 = 0.5.
        val paddingPx = payload.value.rootViewHeight - camera.totalPadding
        payload.update { copy(currentPixelPerMeter = paddingPx / metersPerPixel) }
        updateState()
    }

    /**
     * The bounds stay empty until an Enabled status has computed them, so no move command is sent
     * before then.
     */
    private fun moveMap() {
        val bounds = payload.value.bounds
        if (bounds.isNotEmpty()) {
            commands.setValue(RadarSearchViewCommand.MoveMap(bounds))
        }
    }

    /**
     * Marks search as ended, navigates up and enables POI on cars map
     */
    private fun exitSearch() {
        // The searchEnd flag makes the screen navigate up only once, even if several Disabled
        // statuses arrive. POI is re-enabled on every call.
        if (!payload.value.searchEnd) {
            payload.update { copy(searchEnd = true) }
            coordinator.navigate(RadarPath.Up)
        }
        carsMapActionsPublisher.publishAction(CarsMapAction.SetPoiEnabled(true))
    }

    /**
     * The local payload shadows the view model's payload field inside this when block.
     */
    private fun handlePayload(response: BasePayloadResponse) {
        when (val payload = response.payload)  {
            is ModularSheetPayload -> {
                val json = payload.modularSheetJson
                // Only a Data sheet opens details, passing its raw JSON. Any other sheet variant
                // is ignored.
                if (json is ModularSheetJson.Data) {
                    coordinator.navigate(
                        RadarPath.Details(
                            DetailsStartParams(
                                DetailsStartParams.Payload.Json(json.jsonValue)
                            )
                        )
                    )
                }
            }
            is SduiToastPayload -> {
                // The server toast is mapped to UI data and shown straight away, with no
                // navigation.
                toastNotificationUiMapper
                    .toSduiToastUiData(payload.toast)
                    .let { toastManager.show(it) }
            }
            else -> { }
        }
    }

    /**
     * Observes camera changes on cars map to update map zoom
     */
    private fun observeCarsMapCamera() {
        // Each camera value is wrapped in Option and unwrapped with value when stored. The mapping
        // runs on the default dispatcher, while onEach runs in viewModelScope. After an error the
        // flow is only logged and stops updating the zoom.
        carsMapCameraObserver
            .observeCamera()
            .map { camera ->
                Option(camera)
            }
            .flowOn(dispatchersProvider.default)
            .onEach { currentCamera ->
                payload.update { copy(currentCamera = currentCamera.value) }
                updateMapZoom()
            }
            .catch { error ->
                Timber.d(error)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Starts collecting radar status from [RadarStatusObserver] flow
     */
    private fun observeRadarStatus() {
        // Emissions are handled in order on the viewModelScope context. An error is logged and
        // ends the collection for the rest of the screen's life.
        radarStatusObserver
            .observeStatus(enabled = true)
            .flowOn(dispatchersProvider.default)
            .onEach { status ->
                when (status) {
                    is RadarStatus.Disabled -> {
                        // A Disabled status before any Enabled one is ignored, so the screen does
                        // not close on an initial disabled emission.
                        if (payload.value.currentStatus != null) {
                            exitSearch()
                        }
                    }

                    is RadarStatus.Enabled -> {
                        // Analytics is sent for every Enabled emission, not just the first.
                        analyticSender.sendActiveStatus(status)
                        // The bounds are rebuilt around the target for each status, using the same
                        // multiplyBy83 walk-time value that sets the on-screen radius.
                        payload.update {
                            copy(
                                currentStatus = status,
                                bounds = status.target.toUtilLatLon()
                                    .boundsAround(status.walkTimeMinutes.multiplyBy83())
                            )
                        }
                        // Renders first, then moves the map to the new bounds, then starts the
                        // one-time address lookup for the target.
                        updateState()
                        moveMap()
                        loadAddress(status.target.toUtilLatLon())
                    }
                }
            }
            .catch { e -> Timber.d(e) }
            .launchIn(viewModelScope)
    }
}
