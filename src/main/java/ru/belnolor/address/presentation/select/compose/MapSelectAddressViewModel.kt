/*
 * Drives a map screen where the user picks an address. It turns map, layout and search events into
 * camera moves, padding and redraws, keeping camera position, padding and loaded geo zones in a
 * payload that the subclass builds. UI actions go first to the common action processor, and
 * whatever it leaves unhandled is routed by type in handleAction. When the map reports ready,
 * padding, the start position and any zones already loaded are applied. Each camera idle schedules
 * a delayed update that either loads screen data through the subclass or only re-renders.
 */
package ru.belnolor.address.presentation.select.compose

import android.Manifest
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import ru.belnolor.map_new.domain.entity.GeoZoneData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withContext
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSelectStartParams.MapPosition
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_dgis.extensions.toLatLon
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds

/**
 * Subclasses supply the payload and the screen data loading, and may override the click,
 * permission, zone and reload hooks below; everything else stays shared.
 */
@Suppress("TooManyFunctions")
abstract class MapSelectAddressViewModel<ScreenViewPayload : MapSelectAddressViewPayload>(
    private val dispatchersProvider: DispatchersProvider,
    private val userLocationInteractor: UserLocationInteractor,
    private val regionsInteractor: RegionsInteractor,
    private val addressSearchObserver: AddressSearchObserver,
    private val uiHandler: MapSelectAddressUiHandler<ScreenViewPayload>,
    private val actionProcessor: CommonActionProcessor,
    private val permissionsChecker: PermissionsChecker,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val geoZonesMapper: GeoZonesMapper,
    private val deviceServiceManager: DeviceServiceManager,
) : BaseViewModel() {

    /**
     * Pending delayed camera update; cancelled when a new camera move starts, so a move that
     * begins inside the 500 ms delay drops the stale position.
     */
    private var mapCameraJob: Job? = null

    //region Payload
    private val payloadLazy = lazy { createPayload() }
    protected val payload by payloadLazy
    //endregion

    val uiState = uiHandler.state
    val mapCommands = uiHandler.commands
        .onSubscription {
            // Default zones start loading when mapCommands is collected, not at construction, and
            // load again on every new collection. Once subscribed, so that a command they send at
            // once (the fix map opens the search) is not lost.
            loadDefaultZones()
        }

    init {
        // Runs in the base constructor, before any subclass init, and stays subscribed for the
        // life of viewModelScope.
        observeAddressSearch()
    }

    /**
     * Called once, lazily, on the first read of payload.
     */
    abstract fun createPayload(): ScreenViewPayload
    /**
     * Called after the camera settles when shouldLoadScreenData is true, and again on retry when
     * the context is LoadScreenData.
     */
    abstract fun loadScreenData()

    //region Common
    private fun observeAddressSearch() {
        addressSearchObserver
            .observeResults()
            .onEach(::handleSearchResult)
            .launchIn(viewModelScope)
    }

    open fun onUiAction(action: UiAction) {
        actionProcessor.dispatchAction(
            actionData = action,
            onUnhandledAction = { it?.let(::handleAction) },
        )
    }

    /**
     * The when has no else branch, so any action not listed here is silently ignored.
     */
    private fun handleAction(action: Any) {
        when (action) {
            DeliMapUiAction.MapReady -> {
                // Uptime is monotonic and unaffected by wall-clock changes; it is stored for
                // subclasses and not read here.
                payload.isMapReadyTimeAt = SystemClock.uptimeMillis()
                payload.isMapReady = true

                // Padding is set before the first camera move, and zones that finished loading
                // before the map was ready are drawn here.
                updatePadding()
                moveToStartPosition()
                showGeoZones()
            }

            DeliMapUiAction.CameraMoveStarted -> {
                mapCameraJob?.cancel()
                payload.isMapCameraMoving = true
                updateScreenState()
            }

            is DeliMapUiAction.CameraIdle -> {
                payload.isMapCameraMoving = false
                // Only records the camera; the payload fields change after the delay in
                // onMapCameraChanged.
                onMapCameraChanged(action.mapCamera)
            }

            is MapSelectAddressScreenUiAction.TopBarHeightChanged -> {
                // A height of zero or less falls back to the default in updatePadding.
                payload.mapPaddingTop = action.height
                updatePadding()
            }

            is MapSelectAddressScreenUiAction.BottomSheetHeightChanged -> {
                payload.mapPaddingBottom = action.height
                updatePadding()
            }

            MapSelectAddressScreenUiAction.SearchAddress -> {
                uiHandler.openSearch(
                    carId = payload.carId,
                    tariffId = payload.tariffId,
                    tariffTitle = payload.tariffTitle,
                )
            }

            is MapSelectAddressScreenUiAction.DialogClick -> {
                onDialogClick(action.clickData)
            }

            is MapSelectAddressScreenUiAction.ErrorClick -> {
                onErrorClick(action.error.actionId)
            }

            is MapSelectAddressScreenUiAction.CurrentLocationClick -> {
                onCurrentLocationClick()
            }

            CommonUiActions.Close -> {
                uiHandler.goBack()
            }

            is SduiAction.Ok -> {
                onOkAction(action)
            }

            is ControlUiBlockAction.Toggle -> {
                onToggleAction(action)
            }
        }
    }

    private fun onCurrentLocationClick() {
        moveToCurrentLocation()
    }

    private fun onMapCameraChanged(mapCamera: MapCamera) {
        // Waits 500 ms before copying centre, zoom and visible area into the payload. Example:
        // idle at t, a new move at t+300 ms cancels this job, so nothing is applied; if the camera
        // stays still until t+500 ms, the values from this mapCamera are stored and screen data is
        // loaded or the state re-rendered.
        mapCameraJob = launchWithStrategy(
            viewModelScope,
            block = {
                delay(500.milliseconds)
                val mapRegion = mapCamera.mapRegion
                payload.centerCoordinates = mapCamera.position.toLatLon()
                payload.currentZoom = mapCamera.zoom
                payload.currentMapArea = MapArea(
                    northEast = mapRegion.northEast.toLatLon(),
                    southWest = mapRegion.southWest.toLatLon(),
                )
                if (shouldLoadScreenData()) loadScreenData() else updateScreenState()
            },
            onError = { Timber.d(it) },
        )
    }

    /**
     * Without permission, it records the context so that onLocationPermissionResult resumes this
     * flow after the system dialog. Without Play services, it shows the denied alert. A null
     * location from getLocation leaves the camera where it is.
     */
    protected fun moveToCurrentLocation() {
        if (!hasLocationPermission()) {
            // Read and cleared in onLocationPermissionResult; only this value makes a permission
            // result act.
            payload.currentActionContext = MapSelectAddressActionContext.CheckLocationPermissions
            uiHandler.requestLocationPermission()
            return
        }

        if (!deviceServiceManager.isPlayServicesAvailable()) {
            uiHandler.showLocationDeniedAlert()
            return
        }

        launchWithStrategy(viewModelScope) {
            val userLocation = userLocationInteractor.getLocation()
                ?: return@launchWithStrategy
            uiHandler.moveToLocation(userLocation.toDGisCoordinates())
        }
    }

    private fun handleSearchResult(searchAddress: AddressSearchResult) {
        // Address moves to the picked point; Map goes to the last known location or the region;
        // any other result is ignored.
        when (searchAddress) {
            is AddressSearchResult.Address -> {
                uiHandler.moveToLocation(searchAddress.location.toDGisCoordinates())
            }

            is AddressSearchResult.Map -> {
                moveToUserLocation()
            }

            else -> Unit
        }
    }

    private fun updatePadding() {
        // Example: a measured top of 0 becomes DEFAULT_TOP_PADDING, and a measured 120 is used as
        // is.
        val top = payload.mapPaddingTop.takeIf { it > 0 } ?: DEFAULT_TOP_PADDING
        val bottom = payload.mapPaddingBottom.takeIf { it > 0 } ?: DEFAULT_BOTTOM_PADDING
        uiHandler.setPadding(top, bottom)
    }

    protected fun updateScreenState() {
        uiHandler.render(payload)
    }

    private fun showGeoZones() {
        val geoZones = payload.zones
        // Checks both conditions because zones and map readiness can arrive in either order; this
        // is called from both paths.
        if (!geoZones.isNullOrEmpty() && payload.isMapReady) {
            // Zones that failed or returned nothing are stored as null and are skipped by this
            // type filter.
            geoZones.values.filterIsInstance<GeoZoneData>().forEach {
                uiHandler.showGeoZone(it)
            }
        }
    }

    /**
     * A null or unlisted position leaves the camera unmoved.
     */
    private fun moveToStartPosition() {
        val mapPosition = payload.initialMapPosition
        if (mapPosition is MapPosition.User) {
            moveToUserLocation()
            return
        }
        if (mapPosition is MapPosition.Location) {
            uiHandler.moveToLocation(mapPosition.location.toDGisCoordinates(), ZOOM_ALREADY_PICKED_PLACE)
            return
        }
        if (mapPosition is MapPosition.Region) {
            moveToRegion()
            return
        }
    }

    private fun moveToUserLocation() {
        launchWithStrategy(viewModelScope) {
            // Prefers the last known location, falls back to the current region centre, and does
            // nothing if both are null.
            val userLocation = userLocationInteractor.getLastLocation()?.latLon
            val location = withContext(dispatchersProvider.default) {
                userLocation ?: getCurrentRegionLocation()
            } ?: return@launchWithStrategy

            uiHandler.moveToLocation(
                // При наличии последней известной геолокации ставим zoom ZOOM_CURRENT_PLACE,
                // иначе показываем регион с zoom ZOOM_UNKNOWN_PLACE
                coordinates = location.toDGisCoordinates(),
                zoom = if (userLocation == null) {
                    ZOOM_UNKNOWN_PLACE
                } else {
                    ZOOM_CURRENT_PLACE
                },
            )
        }
    }

    private fun moveToRegion() {
        launchWithStrategy(viewModelScope) {
            val location = withContext(dispatchersProvider.default) {
                getCurrentRegionLocation()
            } ?: return@launchWithStrategy

            uiHandler.moveToLocation(location.toDGisCoordinates(), ZOOM_UNKNOWN_PLACE)
        }
    }
    //endregion

    //region Protected
    private suspend fun getCurrentRegionLocation(): LatLon? =
        regionsInteractor.getCurrentRegion()?.let {
            // Null when no current region is set.
            LatLon(
                lat = it.lat,
                lon = it.lon,
            )
        }

    /**
     * Only fine location is checked, so a grant of coarse location alone counts as no permission.
     */
    private fun hasLocationPermission(): Boolean =
        permissionsChecker.arePermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    open fun onLocationPermissionResult(isGranted: Boolean) {
        // Reads and clears the context in one expression, so a second result without a new request
        // is ignored.
        val checkLocationPermission = payload
            .currentActionContext
            .also { payload.currentActionContext = null } is MapSelectAddressActionContext.CheckLocationPermissions

        // A result that did not come from moveToCurrentLocation does nothing whether granted or
        // not.
        if (!isGranted && checkLocationPermission) {
            uiHandler.showGeoPermissionsDeniedAlert()
        } else if (isGranted && checkLocationPermission) {
            moveToCurrentLocation()
        }
    }

    open fun onDialogClick(data: ClickData) {
    }

    open fun reloadScreenData() {
        // Retry reloads only while the context is LoadScreenData; otherwise it does nothing.
        if (payload.currentActionContext is MapSelectAddressActionContext.LoadScreenData) {
            loadScreenData()
        }
    }

    open fun onErrorClick(actionId: String) {
        // Error actions with any other id are ignored here.
        if (actionId == ACTION_RETRY) {
            reloadScreenData()
        }
    }

    open fun onOkAction(actionOk: SduiAction.Ok) {}

    open fun onToggleAction(actionData: ControlUiBlockAction.Toggle) {}

    /**
     * Parking is the only default zone type.
     */
    protected open fun defaultZoneTypes(): List<GeoZoneType> = listOf(
        GeoZoneType.Parking,
    )

    protected open fun loadDefaultZones() {
        loadInfoZones(
            zoneTypes = defaultZoneTypes(),
        )
    }

    /**
     * Exceptions thrown here are caught per zone in loadInfoZones.
     */
    protected open suspend fun loadZone(geoZoneType: GeoZoneLoadable): GeoZone? =
        geoZonesInteractor.getGeoZone(geoZoneType)

    /**
     * With the default true, every settled camera move calls loadScreenData.
     */
    open fun shouldLoadScreenData(): Boolean = true

    protected fun loadInfoZones(zoneTypes: List<GeoZoneType>) {
        // Loads each type in parallel on the default dispatcher, then replaces payload.zones with
        // a map keyed by type. A failure, including a type that is not GeoZoneLoadable (the cast
        // is inside try), is logged and stored as null, so one failed zone does not stop the
        // others. Errors outside the per-zone try go to uiHandler.showError.
        launchWithStrategy(
            viewModelScope,
            block = {
                zoneTypes
                    .map { geoZoneType ->
                        async(dispatchersProvider.default) {
                            val geoZoneData = try {
                                loadZone(geoZoneType as GeoZoneLoadable)?.let { geoZone ->
                                    geoZonesMapper.toZoneData(
                                        geoZone = geoZone,
                                    )
                                }
                            } catch (e: Throwable) {
                                Timber.e(e, "Не удалось загрузить геозону: $geoZoneType")
                                null
                            }
                            // Failed types stay in the map as null, so the key set always matches
                            // zoneTypes.
                            geoZoneType to geoZoneData
                        }
                    }
                    .awaitAll()
                    .toMap()
                    .let { payload.zones = it }

                showGeoZones()
            },
            onError = uiHandler::showError,
        )
    }
    //endregion

    private companion object {

        /**
         * Used when only the region centre is known.
         */
        private const val ZOOM_UNKNOWN_PLACE = 10.1f
        /**
         * Used when the last known user location is available.
         */
        private const val ZOOM_CURRENT_PLACE = 17f
        /**
         * Used for the starting location passed in as MapPosition.Location.
         */
        private const val ZOOM_ALREADY_PICKED_PLACE = 16f
        /**
         * Compared with the error actionId in onErrorClick.
         */
        private const val ACTION_RETRY = "retry"

        /**
         * Fallback paddings, converted to pixels once when the companion is initialized.
         */
        private val DEFAULT_TOP_PADDING = 56.dpToPx()
        private val DEFAULT_BOTTOM_PADDING = 340.dpToPx()
    }
}
