/*
 * Drives the radar setup screen: it merges settings, map camera, parking zone and user actions
 * into one view state and runs the checks that must pass before the radar starts. Each input
 * (observer flows, one-shot loads, UI callbacks) writes into the shared payload under a lock and
 * then calls updateViewState, which rebuilds the LiveData state from it. Camera updates feed the
 * map centre, zoom scale and in-zone flag, which become the radius and pin colour. The start flow
 * goes through the validator step by step, showing a dialog or permission request per missing
 * condition, and retries itself once a condition is met.
 */
package ru.belnolor.radar.presentation.setup

import android.Manifest
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.koin.android.annotation.KoinViewModel
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationStateObserver
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.isInGeoZone
import ru.belnolor.radar.data.dto.start.RadarStartBffResponse
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.interactor.RadarSetupValidator
import ru.belnolor.radar.data.mapper.RadarSetupMapper
import ru.belnolor.radar.domain.analytics.RadarEvents
import ru.belnolor.radar.domain.entity.RadarAutoBookingAllowedStatus
import ru.belnolor.radar.domain.entity.RadarStartAllowingStatus
import ru.belnolor.radar.domain.entity.RadarStartException
import ru.belnolor.radar.domain.entity.RadarTimeZoneStatus
import ru.belnolor.radar.domain.interactor.RadarDurationChangeObserver
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.interactor.RadarStartDateChangeObserver
import ru.belnolor.radar.domain.interactor.api.RadarInteractor
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.presentation.setup.RadarSetupViewCommand.RequestPermission
import ru.belnolor.radar.presentation.setup.RadarSetupViewCommand.ShowDialog
import ru.belnolor.radar.presentation.setup.RadarSetupViewCommand.ShowError
import ru.belnolor.radar.presentation.setup.RadarSetupViewCommand.ShowTitledDialog
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupDialogMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupParamsUiDataMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupPinColorMapper
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.Option
import ru.belnolor.util.data.boundsAround
import ru.belnolor.util.data.distanceBetween
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.multiplyBy83
import ru.belnolor.util.extensions.orFalse
import timber.log.Timber

@KoinViewModel
class RadarSetupViewModel(
    private val radarSetupInteractor: RadarSetupInteractor,
    private val paramsUiDataMapper: RadarSetupParamsUiDataMapper,
    private val pinColorMapper: RadarSetupPinColorMapper,
    private val dialogMapper: RadarSetupDialogMapper,
    private val radarSetupValidator: RadarSetupValidator,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<RadarPath>,
    private val radarInteractor: RadarInteractor,
    private val analytics: Analytics,
    private val events: RadarEvents,
    private val settingsEvents: NotificationSettingsEvents,
    private val radarStartDateChangeObserver: RadarStartDateChangeObserver,
    private val radarDurationChangeObserver: RadarDurationChangeObserver,
    private val radarSetupMapper: RadarSetupMapper,
    private val userLocationInteractor: UserLocationInteractor,
    private val commonDialogsUiMapper: CommonDialogsUiMapper,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val carsMapLocationStateObserver: CarsMapLocationStateObserver,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val permissionsChecker: PermissionsChecker,
    private val dispatchersProvider: DispatchersProvider,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    // Starts with no settings, a zero radius and the in-zone pin colour; updateViewState later
    // overwrites every field except locationActionState, which only the location observers and
    // onDeliSearchClicked change.
    val stateLiveData = createLiveData(
        RadarSetupViewState(
            paramsUiData = paramsUiDataMapper.createParams(null, false),
            radius = 0F,
            pinColor = pinColorMapper.getPinColor(true),
            loading = false,
            locationActionState = carsMapLocationStateObserver.get() ?: LocationActionState.Gone,
        )
    )
    val commandEvent: SingleLiveEvent<RadarSetupViewCommand> = createEventLiveData()

    // The mutable working state behind the view state; every write in this class is a copy of the
    // current value made inside synchronized(payload), so read-modify-write steps from different
    // flows do not overwrite each other.
    private val payload =
        createViewPayload(RadarSetupViewPayload(null, null, 0F, 0, null, true, false, false, false, 0, null))

    private fun updateMapBounds() {
        // Both the camera and the parking zone's areas are needed, so the in-zone flag stays
        // unchanged until loadParkingZone and the first camera event have both completed,
        // whichever order they finish in.
        val camera = payload.value.mapCamera ?: return
        val zone = payload.value.zone?.areas ?: return
        synchronized(payload) {
            payload.value = payload.value.copy(
                position = camera.position,
                isInGeoZone = camera.position.isInGeoZone(payload.value.walkDistance.toDouble(), zone)
            )
        }
        updateViewState()
    }

    private fun updateMapCenter() {
        // Only the position is refreshed here; the in-zone flag is left as last computed by
        // updateMapBounds.
        val camera = payload.value.mapCamera ?: return
        synchronized(payload) {
            payload.value = payload.value.copy(position = camera.position)
        }
        updateViewState()
    }

    private fun updateMapZoom() {
        val camera = payload.value.mapCamera ?: return
        // The part of the root view not covered by map padding, in the same units as the view
        // heights passed to onSheetHeightChanged.
        val paddingWithoutSheet = payload.value.rootViewHeight - camera.totalPadding
        // Both points use the north-east longitude, so this is the north-south extent of the
        // visible area in metres.
        val distanceInMeters = distanceBetween(
            camera.visibleArea.northEast.lat,
            camera.visibleArea.northEast.lon,
            camera.visibleArea.southWest.lat,
            camera.visibleArea.northEast.lon
        )
        synchronized(payload) {
            // Zoom is screen units per metre, which updateViewState multiplies by walkDistance to
            // get the circle radius; for example 2000 root height minus 800 padding gives 1200,
            // and over 3000 m that is 0.4, so a 500 m walk distance draws a radius of 200.
            payload.value = payload.value.copy(zoom = paddingWithoutSheet / distanceInMeters)
        }
        updateViewState()
    }

    private fun listenStartDateChange() {
        radarStartDateChangeObserver.observeStartDate()
            .flowOn(dispatchersProvider.default)
            .onEach { startDateMills ->
                synchronized(payload) {
                    // If settings have not been loaded yet, settings stays null and the new start
                    // date is dropped rather than stored.
                    payload.value = payload.value.copy(
                        settings = payload.value.settings?.copy(
                            searchStart = radarSetupMapper.toSearchStart(startDateMills)
                        )
                    )
                }
                updateViewState()
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun listenMapLocationAction() {
        carsMapLocationStateObserver.observeLocationState()
            .flowOn(dispatchersProvider.default)
            .onEach {
                // The emitted value is ignored; the current state is read back from the observer,
                // with Gone when it has none.
                stateLiveData.value = stateLiveData.value?.copy(
                    locationActionState = carsMapLocationStateObserver.get() ?: LocationActionState.Gone,
                )
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun listenMapCamera() {
        carsMapCameraObserver.observeCameraEvents()
            .map { Option(it) }
            .flowOn(dispatchersProvider.default)
            .onEach {
                // The flow's value is wrapped in Option before flowOn and unwrapped here, so a
                // null camera still reaches this step and clears mapCamera.
                val camera = it.value
                synchronized(payload) {
                    payload.value = payload.value.copy(mapCamera = camera)
                }
                updateMapBounds()

                // Settings are loaded only once, on the first camera event that has a non-zero
                // bottom padding; later events only refresh the camera and the in-zone flag.
                if (camera?.bottomPadding == 0 || payload.value.settings != null) return@onEach
                loadSettings()
                stateLiveData.value = stateLiveData.value?.copy(
                    locationActionState = carsMapLocationStateObserver.get() ?: LocationActionState.Gone,
                )
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)

        carsMapCameraObserver.observeCamera()
            .map { Option(it) }
            .flowOn(dispatchersProvider.default)
            .onEach {
                val camera = it.value
                // Read before the payload is overwritten so the old and new zoom levels can be
                // compared below.
                val previousZoom = payload.value.mapCamera?.zoom
                synchronized(payload) {
                    payload.value = payload.value.copy(mapCamera = camera)
                }
                updateMapCenter()
                // The centre is refreshed on every camera change, but the distance-based scale is
                // recomputed only when the zoom level differs from the previous one.
                if (previousZoom != camera?.zoom) updateMapZoom()
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun listenDurationChange() {
        radarDurationChangeObserver.observeDuration()
            .flowOn(dispatchersProvider.default)
            .onEach { duration ->
                synchronized(payload) {
                    // As with the start date, a duration that arrives before settings exist is
                    // lost because settings is null.
                    payload.value = payload.value.copy(
                        settings = payload.value.settings?.copy(searchDuration = duration)
                    )
                }
                updateViewState()
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun loadParkingZone() {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val zone = withContext(dispatchersProvider.default) {
                    // The zone is fetched off the main dispatcher; once stored, updateMapBounds
                    // can compute the in-zone flag if a camera is already known.
                    geoZonesInteractor.getGeoZone(GeoZoneType.Parking, true)
                }
                synchronized(payload) {
                    payload.value = payload.value.copy(zone = zone)
                }
                updateMapBounds()
            },
            onError = { Timber.e(it) },
        )
    }

    // Reads settings synchronously on the calling thread, stores them with the walk distance
    // derived from their walk time, refreshes the state and then moves the map to fit that
    // distance.
    private fun loadSettings() {
        val settings = radarSetupInteractor.getSettings()
        synchronized(payload) {
            payload.value = payload.value.copy(
                settings = settings,
                walkDistance = settings.walkTime.multiplyBy83()
            )
        }

        updateViewState()
        centerMapOnCamera()
    }

    private fun centerMapOnCamera() {
        val camera = payload.value.mapCamera ?: return
        // Fits the map to bounds around the current camera centre with the walk distance as their
        // size; does nothing until a camera has been received.
        moveMapToBounds(camera.position.boundsAround(payload.value.walkDistance))
    }

    private fun moveMapToBounds(bounds: List<LatLon>) {
        // Animated move with 0.0 passed alongside and a space32 padding around the bounds.
        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetMapPosition(bounds, true, 0.0, Spaces.space32),
        )
    }

    // Runs the start preconditions in the validator's order, handles the first unmet one, and is
    // called again after each condition is satisfied (hold accepted, notification permission
    // granted) until the status is Allowed.
    private fun checkStartAllowing() {
        val settings = payload.value.settings

        val allowingStatus = radarSetupValidator.validateStartAllowing(
            autoBookEnabled = settings?.autoBooking.orFalse(),
            radiusInZone = payload.value.isInGeoZone,
            allowToHoldMoney = payload.value.holdMoneyAccepted,
        )

        when (allowingStatus) {
            is RadarStartAllowingStatus.NeedForNotifications -> {
                // The system prompt is used only when the permission exists on this OS and no
                // rationale is expected; otherwise the accept button sends the user to the app
                // settings screen.
                val shouldRequestPermission =
                    permissionsChecker.isPermissionSupported(Manifest.permission.POST_NOTIFICATIONS) &&
                        !permissionsChecker.shouldShowRationale(Manifest.permission.POST_NOTIFICATIONS)
                analytics.track(settingsEvents.notificationsRequiredRestrictEvent())

                commandEvent.value = ShowTitledDialog(
                    data = commonDialogsUiMapper.createNotificationsDialog(shouldRequestPermission),
                    onPositiveClick = { onNotificationDialogClick(shouldRequestPermission, it) },
                )
            }
            is RadarStartAllowingStatus.NeedForHoldMoney ->
                showDialog(dialogMapper.createHoldList(allowingStatus.holdValue)) { onHoldMoneyAccepted() }
            is RadarStartAllowingStatus.NeedForValidZone ->
                showDialog(dialogMapper.createInvalidZoneDialog())
            is RadarStartAllowingStatus.Allowed ->
                startRadar()
        }
    }

    private fun showDialog(uiData: List<UiData>, onPositiveActionClick: (() -> Unit)? = null) {
        // Wraps the optional positive action so that it runs only when the clicked item's id is an
        // accept action.
        commandEvent.value = ShowDialog(
            uiData = uiData,
            onActionClick = { onDialogActionClick(onPositiveActionClick, it) }
        )
    }

    private fun onDialogActionClick(onPositiveActionClick: (() -> Unit)?, data: ClickData) {
        data.dataId.runIfAccept { onPositiveActionClick?.invoke() }
    }

    // Starts the radar with the current map centre as the target; does nothing if settings were
    // never loaded.
    private fun startRadar() {
        val settings = payload.value.settings ?: return
        val newSettings = settings.copy(target = payload.value.position)

        analytics.track(events.trackSettingsChanged(newSettings))

        launchWithStrategy(
            scope = viewModelScope,
            block = {
                synchronized(payload) {
                    // loading stays true until onFinish in resetStartState, whether the call
                    // succeeded or failed.
                    payload.value = payload.value.copy(loading = true)
                }
                updateViewState()
                when (val response = withContext(dispatchersProvider.default) { radarInteractor.startRadar(newSettings) }) {
                    is RadarStartResponse.Bff -> handleStartResponse(response.payload)
                    is RadarStartResponse.MApi -> coordinator.navigate(RadarPath.Search)
                }
            },
            onError = { e ->
                Timber.e(e)
                if (e is RadarStartException) {
                    // Known start errors get their own dialog without retry; any other error shows
                    // a retryable error whose retry calls startRadar again with the then-current
                    // settings and position.
                    showDialog(dialogMapper.createStartErrorDialog(e))
                } else {
                    commandEvent.value = ShowError(
                        errorData = errorMapper.toUiError(e, retryable = true),
                        onRetryClick = { it.runIfRetry { startRadar() } },
                    )
                }
            },
            onFinish = { resetStartState() }
        )
    }

    // When the server reports the radar as not started, its payload decides the feedback: a toast,
    // or a details screen built from the modular sheet JSON.
    private fun handleStartResponse(response: RadarStartBffResponse) {
        if (response.context.isRadarStarted) {
            coordinator.navigate(RadarPath.Search)
        } else {
            when (val data = response.payload) {
                is SduiToastPayload -> {
                    val config = toastNotificationUiMapper.toSduiToastUiData(data.toast)
                    toastManager.show(config)
                }
                is ModularSheetPayload -> {
                    val json = data.modularSheetJson
                    // A modular sheet without Data JSON produces no navigation and no message.
                    if (json is ModularSheetJson.Data) {
                        coordinator.navigate(RadarPath.Details(
                            DetailsStartParams(DetailsStartParams.Payload.Json(json.jsonValue))
                        ))
                    }
                }
            }
        }
    }

    private fun resetStartState() {
        synchronized(payload) {
            payload.value = payload.value.copy(loading = false)
        }
        updateViewState()
    }

    private fun checkTimeZone() {
        val allowingStatus = radarSetupValidator.validateTimeZone()

        // Only a user time zone different from the expected one produces a dialog; other statuses
        // are silent.
        if (allowingStatus is RadarTimeZoneStatus.DifferentFromUser) {
            showDialog(dialogMapper.createTimeZoneDialog())
        }
    }

    fun onStartClicked() {
        checkStartAllowing()
    }

    fun onAutoBookingClicked() {
        // The requested value is the opposite of the current one; with no settings it is true.
        val newAutoBooking = !payload.value.settings?.autoBooking.orFalse()

        launchWithStrategy(
            scope = viewModelScope,
            block = {
                synchronized(payload) {
                    payload.value = payload.value.copy(autoBookingLoading = true)
                }
                updateViewState()
                val allowingStatus = radarSetupValidator.validateAutoBooking(newAutoBooking)
                handleAutoBookingStatus(allowingStatus, newAutoBooking)
            },
            onError = { e ->
                commandEvent.value = ShowError(
                    errorData = errorMapper.toUiError(e, retryable = true),
                    onRetryClick = { it.runIfRetry { onAutoBookingClicked() } },
                )
            },
            onFinish = { resetAutoBookingLoading() }
        )
    }

    private fun resetAutoBookingLoading() {
        synchronized(payload) {
            payload.value = payload.value.copy(autoBookingLoading = false)
        }
        updateViewState()
    }

    private fun handleAutoBookingStatus(
        status: RadarAutoBookingAllowedStatus,
        newAutoBooking: Boolean,
    ) {
        // Each missing requirement shows a dialog whose accept opens the screen that resolves it;
        // the toggle itself is not changed in those cases.
        when (status) {
            is RadarAutoBookingAllowedStatus.NeedForBankCard ->
                showDialog(dialogMapper.createBankCardDialog()) { openCardAdd() }

            is RadarAutoBookingAllowedStatus.NeedForPayInvoice ->
                showDialog(dialogMapper.createPayInvoiceDialog()) { openRentsHistory() }

            is RadarAutoBookingAllowedStatus.Allowed -> {
                // The new value is saved through the interactor first and then mirrored into the
                // payload so the view reflects it.
                radarSetupInteractor.setAutoBook(newAutoBooking)
                synchronized(payload) {
                    payload.value = payload.value.copy(
                        settings = payload.value.settings?.copy(autoBooking = newAutoBooking)
                    )
                }
                updateViewState()
            }
        }
    }

    private fun onHoldMoneyAccepted() {
        synchronized(payload) {
            payload.value = payload.value.copy(holdMoneyAccepted = true)
        }
        // Re-running the check carries on to the next precondition or starts the radar.
        checkStartAllowing()
    }

    private fun openCardAdd() {
        coordinator.navigate(RadarPath.CardAdd)
    }

    private fun openRentsHistory() {
        coordinator.navigate(RadarPath.RentsHistory)
    }

    // Time is stored in the settings and converted to walkDistance, which changes the drawn radius
    // and the map bounds; with no settings only walkDistance changes.
    fun onDurationChanged(time: Int) {
        synchronized(payload) {
            payload.value = payload.value.copy(
                settings = payload.value.settings?.copy(walkTime = time),
                walkDistance = time.multiplyBy83(),
            )
        }
        updateViewState()
        centerMapOnCamera()
    }

    fun onDeliSearchClicked() {
        // The location action is hidden before leaving for the search screen.
        stateLiveData.value = stateLiveData.value?.copy(locationActionState = LocationActionState.Gone)
        coordinator.navigate(RadarPath.DeliSearch)
    }

    fun centerOnUserLocation() {
        // Fits the map around the last known user location with the walk distance; silently does
        // nothing if no location is known.
        val location = userLocationInteractor.getLastLocation()?.latLon ?: return
        moveMapToBounds(location.boundsAround(payload.value.walkDistance))
    }

    fun onPermissionResult(data: PermissionData) {
        if (data.permission == Manifest.permission.POST_NOTIFICATIONS) {
            // Only a granted notification permission resumes the start flow; other permissions and
            // denials are ignored here.
            data.runIfAllowed { checkStartAllowing() }
        }
    }

    // Starts the observer flows, logs the disabled state, checks the time zone, loads the parking
    // zone and turns off map points of interest, which resetMapPadding turns back on.
    override fun onInit() {
        super.onInit()
        listenStartDateChange()
        listenDurationChange()
        listenMapCamera()
        listenMapLocationAction()
        analytics.track(events.trackRadarDisabled())
        checkTimeZone()
        loadParkingZone()
        listenStartDateChange()
        listenDurationChange()
        carsMapActionsPublisher.publishAction(CarsMapAction.SetPoiEnabled(false))
    }

    fun onSettingsUpdated() {
        // Reloads settings after they were changed elsewhere, which also recentres the map on the
        // new walk distance.
        loadSettings()
    }

    fun onSheetHeightChanged(sheetViewHeight: Int, rootViewHeight: Int) {
        // The map gets bottom padding equal to the sheet height so its visible area sits above the
        // sheet.
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = sheetViewHeight))
        synchronized(payload) {
            // Stores the root height for updateMapZoom and takes a fresh camera snapshot rather
            // than waiting for the next camera event.
            payload.value = payload.value.copy(
                rootViewHeight = rootViewHeight,
                mapCamera = carsMapCameraObserver.get(),
            )
        }
        updateMapCenter()
        updateMapZoom()
    }

    fun openDuration() {
        coordinator.navigate(RadarPath.Duration)
    }

    fun openStart() {
        coordinator.navigate(RadarPath.Start)
    }

    // Undoes what this screen applies to the shared map: points of interest are enabled again and
    // the bottom padding is removed.
    fun resetMapPadding() {
        carsMapActionsPublisher.publishAction(CarsMapAction.SetPoiEnabled(true))
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = 0))
    }

    // Rebuilds everything the view draws from the payload; the params list uses autoBookingLoading
    // while the screen-wide loading flag comes from the start request.
    private fun updateViewState() {
        stateLiveData.value = stateLiveData.value?.copy(
            paramsUiData = paramsUiDataMapper.createParams(
                settings = payload.value.settings,
                loading = payload.value.autoBookingLoading,
            ),
            radius = payload.value.zoom * payload.value.walkDistance.toFloat(),
            pinColor = pinColorMapper.getPinColor(payload.value.isInGeoZone),
            loading = payload.value.loading,
        )
    }

    // Runs only on the accept action, then either asks the system for the permission (resuming
    // through onPermissionResult) or opens the app settings screen.
    private fun onNotificationDialogClick(shouldRequestPermission: Boolean, data: ClickData) {
        data.dataId.runIfAccept {
            if (shouldRequestPermission) {
                commandEvent.value = RequestPermission(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                coordinator.navigate(RadarPath.AppSettings)
            }
        }
    }
}
