/*
 * Drives an address-picking map screen: it loads geo zones, passes the restriction areas to a
 * validator, moves the map camera through one-shot commands, and reacts to address search results.
 * onInit starts the zone load, applies the initial camera position and may open search, while
 * onResume subscribes to search results. Camera target changes are debounced before the map counts
 * as settled, and the settled or moving state decides what is visible. The map state, the pending
 * debounce job and the zones live in payload and are shared by all handlers. onCleared resets the
 * validator and cancels any pending debounce.
 */
package ru.belnolor.address.presentation.select

import android.Manifest
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.data.AddressSelectMapState
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds

/**
 * Subclasses customise behaviour through the open hooks: item clicks, settled locations, cancelled
 * searches, region moves, zone loading and allowed zone types.
 */
abstract class BaseAddressSelectViewModel(
    private val startParams: AddressSelectStartParams,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val geoZonesMapper: GeoZonesMapper,
    private val restrictionValidator: AddressRestrictionValidator,
    private val addressSearchObserver: AddressSearchObserver,
    private val userLocationInteractor: UserLocationInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val permissionsChecker: PermissionsChecker,
    protected val regionsInteractor: RegionsInteractor,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    private companion object {

        /**
         * Quiet period after the last camera target change before the map is treated as settled
         * and onMapMoveFinished runs.
         */
        const val DELAY_SEARCH_AFTER_MOVE_MILLIS = 500L
    }

    /**
     * Starts as Ready with no pending debounce job and no zones.
     */
    val payload =
        createViewPayload(AddressSelectViewPayload(AddressSelectMapState.Ready, null, emptyMap()))
    val viewStateLiveData =
        createOnActiveLiveData(AddressSelectViewState(false, false))
    /**
     * Commands are sent with tryEmit, so callers never suspend while emitting them.
     */
    val commands = createSharedFlow<AddressSelectViewCommand>()

    fun exit() {
        commands.tryEmit(AddressSelectViewCommand.Exit)
    }

    open fun onBackPressed() {
        exit()
    }

    open fun onItemClicked(markerId: ClickData) = Unit

    fun onSearchRequested() {
        openSearch()
    }

    /**
     * Replaces any zones set by an earlier load with an empty list.
     */
    protected open fun onLoadError(error: Throwable) {
        Timber.d(error)
        restrictionValidator.setGeoZones(emptyList())
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked. If the interactor returns no location, no command is
     * sent.
     */
    fun onLocationActionClicked() {
        if (hasLocationPermission()) {
            launchWithStrategy(viewModelScope) {
                val lon = userLocationInteractor.getLocation()?.toDGisCoordinates()
                if (lon != null) {
                    commands.tryEmit(AddressSelectViewCommand.MoveToLocation(lon))
                }
            }
        } else {
            commands.tryEmit(AddressSelectViewCommand.RequestLocationPermission)
        }
    }

    /**
     * Cancelling the pending debounce stops an earlier target change from reporting the map as
     * settled while it is moving again. The Moving state hides the content and the location
     * action.
     */
    open fun onMapMoving() {
        payload.value.mapIdleDelayer?.cancel()
        payload.update {
            copy(mapState = AddressSelectMapState.Moving)
        }
        refreshViewState()
    }

    /**
     * Runs from the debounce job once the map has been still. The zoom is not used here but is
     * available to overrides.
     */
    protected open fun onMapMoveFinished(location: LatLon, zoom: Float) {
        payload.update {
            copy(mapState = AddressSelectMapState.Ready)
        }
        refreshViewState()
        onMapLocationChanged(location)
    }

    open fun onMapLocationChanged(location: LatLon) = Unit

    /**
     * Each change cancels the stored job and replaces it, so only the last change in a burst
     * fires. For changes at 0, 200 and 400 ms, onMapMoveFinished runs once, at about 900 ms, with
     * the last location. Failures are only logged.
     */
    open fun onMapTargetChanged(location: LatLon, zoom: Float) {
        payload.value.mapIdleDelayer?.cancel()
        payload.update {
            copy(
                mapIdleDelayer = launchWithStrategy(viewModelScope, {
                    delay(DELAY_SEARCH_AFTER_MOVE_MILLIS.milliseconds)
                    onMapMoveFinished(location, zoom)
                }, {
                    Timber.d(it)
                })
            )
        }
    }

    /**
     * Only Denied and DeniedForever show the alert. Any other status is ignored.
     */
    fun onPermissionResult(result: PermissionData) {
        if (result.status is PermissionStatus.Denied || result.status is PermissionStatus.DeniedForever) {
            commands.tryEmit(AddressSelectViewCommand.ShowGeoPermissionsDeniedAlert)
        }
    }

    /**
     * loadZones returns at once because it launches a coroutine, so the camera command and the
     * auto-search can be emitted before the zones arrive.
     */
    override fun onInit() {
        super.onInit()
        loadZones()
        applyInitialMapPosition()
        autoSearchIfEnabled()
    }

    protected open fun onSearchCanceled() = Unit

    /**
     * Uses the current region's coordinates at zoom 10.1. If there is no current region, no
     * command is sent.
     */
    private fun moveToRegionLocation() {
        launchWithStrategy(viewModelScope) {
            val location = withContext(dispatchersProvider.default) {
                getCurrentRegionLocation()
            } ?: return@launchWithStrategy

            commands.tryEmit(
                AddressSelectViewCommand.MoveToLocation(
                    location.toDGisCoordinates(),
                    10.1f,
                )
            )
        }
    }

    protected open fun moveToRegion() {
        moveToRegionLocation()
    }

    /**
     * Prefers the last known user position at zoom 17.0 and falls back to the region at 10.1. If
     * neither exists, nothing happens.
     */
    private fun moveToUserLocation() {
        launchWithStrategy(viewModelScope) {
            val userLatLon = userLocationInteractor.getLastLocation()?.latLon
            val location = withContext(dispatchersProvider.default) {
                userLatLon ?: getCurrentRegionLocation()
            } ?: return@launchWithStrategy

            val zoom = if (userLatLon == null) 10.1f else 17.0f

            commands.tryEmit(
                AddressSelectViewCommand.MoveToLocation(
                    location.toDGisCoordinates(),
                    zoom
                )
            )
        }
    }

    /**
     * No zoom is passed, so MoveToLocation's own default applies.
     */
    private fun moveToCenterZone(centerZone: LatLon) {
        commands.tryEmit(
            AddressSelectViewCommand.MoveToLocation(
                centerZone.toDGisCoordinates()
            )
        )
    }

    private fun openSearch() {
        commands.tryEmit(AddressSelectViewCommand.OpenSearch(startParams.innerSearchParams))
    }

    /**
     * Address results always move the camera, but Zone and Map results do so only when LongRents
     * is enabled. onMapMoving runs first so the screen is already in Moving state, and any stale
     * debounce is cancelled, before the camera command is emitted.
     */
    private fun handleSearchResult(result: AddressSearchResult) {
        when (result) {
            is AddressSearchResult.Address -> {
                onMapMoving()
                commands.tryEmit(
                    AddressSelectViewCommand.MoveToLocation(
                        result.location.toDGisCoordinates()
                    )
                )
            }
            is AddressSearchResult.Zone -> if (Feature.LongRents.isEnabled()) {
                onMapMoving()
                moveToCenterZone(result.centerZone)
            }
            is AddressSearchResult.Map -> if (Feature.LongRents.isEnabled()) {
                onMapMoving()
                moveToRegion()
            }
            is AddressSearchResult.Canceled -> {
                onSearchCanceled()
            }
        }
    }

    /**
     * Opens search right after startup when the start parameters request it.
     */
    private fun autoSearchIfEnabled() {
        if (startParams.innerSearchParams.isFirstAutoSearchEnabled) {
            openSearch()
        }
    }

    /**
     * A Zone start position is not handled here; loadZones applies it after the zones load.
     * ToggleLocation is emitted whatever the start position.
     */
    private fun applyInitialMapPosition() {
        val initialMapPosition = startParams.initialMapPosition

        if (initialMapPosition is AddressSelectStartParams.MapPosition.User) {
            moveToUserLocation()
        } else if (initialMapPosition is AddressSelectStartParams.MapPosition.Location) {
            commands.tryEmit(AddressSelectViewCommand.MoveToLocation(initialMapPosition.location.toDGisCoordinates()))
        } else if (initialMapPosition is AddressSelectStartParams.MapPosition.Region) {
            moveToRegionLocation()
        }

        commands.tryEmit(AddressSelectViewCommand.ToggleLocation(startParams.allowUserLocation))
    }

    /**
     * Content is shown only when the map is Ready. The location action also needs
     * allowUserLocation, so with that flag false it stays hidden even on a ready map.
     */
    private fun refreshViewState() {
        val isMapReady = payload.value.mapState == AddressSelectMapState.Ready
        val isLocationActionAllowed = startParams.allowUserLocation && isMapReady

        viewStateLiveData.value = viewStateLiveData.value?.copy(
            contentVisible = isMapReady,
            locationActionVisible = isLocationActionAllowed,
        )
    }

    /**
     * Every loaded zone is stored and drawn, but only those whose type is in allowedZoneTypes have
     * their areas flattened into the validator. The default getZones loads only allowed types, so
     * the filter matters when an override returns more. Any failure goes to onLoadError.
     */
    protected fun loadZones() {
        launchWithStrategy(viewModelScope, {
            val allZones = withContext(dispatchersProvider.default) {
                getZones()
            }

            val restrictionZones = allZones
                .filterKeys { it in allowedZoneTypes }
                .values.map { it.areas }
                .flatten()

            restrictionValidator.setGeoZones(restrictionZones)

            payload.update { copy(zones = allZones) }
            // Every loaded zone is drawn, its outlines styled by zone type.
            val mapZones = allZones.map { (_, zone) -> geoZonesMapper.toZoneData(zone) }
            commands.tryEmit(AddressSelectViewCommand.ShowZones(mapZones))

            val initialMapPosition = startParams.initialMapPosition
            // This waits for the zone load so the move to the zone centre comes after ShowZones.
            if (Feature.LongRents.isEnabled() && initialMapPosition is AddressSelectStartParams.MapPosition.Zone) {
                moveToCenterZone(initialMapPosition.centerZone)
            }
        }, { onLoadError(it) })
    }

    protected open suspend fun getCurrentRegionLocation(): LatLon? =
        regionsInteractor.getCurrentRegion()?.let { LatLon(it.lat, it.lon) }

    /**
     * Only allowed types that are GeoZoneLoadable are loaded, with the cache allowed, and the
     * results are keyed by each loaded zone's own type. If two loaded zones report the same type,
     * the later one replaces the earlier one.
     */
    protected open suspend fun getZones(): Map<GeoZoneType, GeoZone> =
        allowedZoneTypes.filterIsInstance<GeoZoneLoadable>()
            .associateWith { loadGeoZone(it, allowCache = true) }
            .entries
            .associateBy({ it.value.type }, { it.value })

    protected open suspend fun loadGeoZone(
        type: GeoZoneLoadable,
        allowCache: Boolean
    ): GeoZone = geoZonesInteractor.getGeoZone(type, allowCache)

    /**
     * By default only Parking zones are loaded and used for restrictions.
     */
    protected open val allowedZoneTypes: List<GeoZoneType>
        get() = listOf(GeoZoneType.Parking)

    private fun hasLocationPermission(): Boolean {
        return permissionsChecker.arePermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Clears the validator's zones and stops a pending debounce from calling onMapMoveFinished.
     */
    override fun onCleared() {
        super.onCleared()
        restrictionValidator.reset()
        payload.value.mapIdleDelayer?.cancel()
    }

    /**
     * Subscribes again on every resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        listenAddressSearch()
    }

    private var addressSearchJob: Job? = null

    /**
     * Cancelling the previous job stops repeated resumes from leaving several collectors that
     * would each handle the same result. An error is logged, and collection then ends until the
     * next resume.
     */
    private fun listenAddressSearch() {
        addressSearchJob?.cancel()
        addressSearchJob = addressSearchObserver.observeResults()
            .onEach { handleSearchResult(it) }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }
}
