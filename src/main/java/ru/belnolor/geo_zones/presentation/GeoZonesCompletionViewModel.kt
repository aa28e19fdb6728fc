/*
 * Drives a map screen for choosing an address inside geo-zones, adding paid-zone loading, zone
 * pins and labels, and a restriction-loading flag on top of the base address-select view model.
 * onInit starts collecting restriction state and loads the paid zone, and selectZone then fills
 * zonesPayload and sends one-shot view commands for the zone, its labels and the camera.
 * zonesPayload is the shared source of truth here, and each change to it is followed by
 * updateState, which rebuilds all four parts of the view state from it and from the base payload.
 * Map callbacks keep the address, the pin visibility and the initial-position flag current.
 */
package ru.belnolor.geo_zones.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionAddressStartParams
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionType
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class GeoZonesCompletionViewModel(
    coroutineRunner: CoroutineRunner,
    addressRestrictionValidator: AddressRestrictionValidator,
    userLocationInteractor: UserLocationInteractor,
    addressSearchObserver: AddressSearchObserver,
    permissionsChecker: PermissionsChecker,
    regionsInteractor: RegionsInteractor,
    params: GeoZonesCompletionAddressStartParams,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val geoZonesMapper: GeoZonesMapper,
    private val uiDataMapper: GeoZonesCompletionUiDataMapper,
    private val errorMapper: ErrorUiMapper,
    private val dispatchersProvider: DispatchersProvider,
    private val restrictionsStateObserver: RestrictionsStateObserver,
) : BaseAddressSelectViewModel(
    params,
    geoZonesInteractor,
    geoZonesMapper,
    addressRestrictionValidator,
    addressSearchObserver,
    userLocationInteractor,
    dispatchersProvider,
    permissionsChecker,
    regionsInteractor,
    coroutineRunner
) {

    /**
     * One-shot commands to the view (ShowPins, ShowZone, MoveCamera, ShowError), kept apart from
     * the persistent state so they are not replayed as state.
     */
    private val viewCommands = createEventLiveData<GeoZonesCompletionViewCommand>()
    /**
     * The flow starts as params.type, and selectArea may later switch it to All when the requested
     * zone id has no matching area.
     */
    private val zonesPayload = createViewPayload(
        GeoZonesCompletionViewPayload(
            flow = params.type,
            currentZone = null,
            currentZoneData = null,
            currentZoneLabels = null,
            selectedAreaId = "",
            hint = null,
        )
    )
    /**
     * This is built from zonesPayload.value and zonesPayload.value, so zonesPayload must be declared above
     * state. Kotlin initializes properties in declaration order, and a later payload would still
     * be null here.
     */
    private val state = createLiveData(
        GeoZonesCompletionViewState(
            pinUiData = buildPinUiData(),
            resultUiData = buildResultUiData(),
            toolbarUiData = buildToolbarData(),
            infoUiItems = buildZoneItems(),
        )
    )

    /**
     * Holds the latest findGeoZoneAt lookup so onMapTargetChanged can cancel it when a newer
     * target arrives while the map is moving.
     */
    private var mapTargetJob: Job? = null

    /**
     * Unlike the pin and result builders, the list items depend on both zonesPayload and the base
     * payload.
     */
    private fun buildZoneItems(): List<UiData> =
        uiDataMapper.mapListItems(zonesPayload.value, payload.value)

    private fun buildPinUiData(): ChooseMapPinUIData = uiDataMapper.mapChooseMapPin(zonesPayload.value)

    private fun buildResultUiData(): AddressSelectResultUiData =
        uiDataMapper.mapAddressResult(zonesPayload.value)

    private fun buildToolbarData(): ToolbarUiData = uiDataMapper.mapToolbar(
        geoZonesPayload = zonesPayload.value,
        addressSelectPayload = payload.value,
    )

    /**
     * With both ids null, the zone comes from getGeoZone and allowCache applies. Otherwise
     * loadGeoZonesForCar is used and allowCache is ignored. Both callers pass zonesPayload's
     * allAreaId and allTitle as carId and regionId.
     */
    private suspend fun loadGeoZone(
        type: GeoZoneLoadable,
        carId: String?,
        regionId: String?,
        allowCache: Boolean,
    ): GeoZone = if (carId == null && regionId == null) {
        geoZonesInteractor.getGeoZone(type, allowCache)
    } else {
        geoZonesInteractor.loadGeoZonesForCar(type, carId, regionId)
    }

    /**
     * Returns null when no zone has loaded yet or when no pin in it has the given id.
     */
    private fun findSelectedPin(id: String): GeoZonePin? {
        return zonesPayload.value.currentZone
            ?.pins?.firstOrNull { it.id == id }
    }

    /**
     * Collects for the lifetime of viewModelScope. An upstream error is logged, and catch then
     * ends the collection, so no further statuses arrive.
     */
    private fun listenRestrictions() {
        restrictionsStateObserver.observeState()
            .onEach { handleRestrictions(it.status) }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Builds the polygon markers on the default dispatcher, stores them in the payload, then sends
     * them to the view. A failure shows the retryable error.
     */
    private fun loadLabels(geoZone: GeoZone) {
        viewModelScope.launchWithStrategy(
            block = {
                val labels = withContext(dispatchersProvider.default) {
                    geoZonesMapper.toPolygonMarkers(geoZone)
                }
                zonesPayload.update {
                    copy(currentZoneLabels = labels)
                }
                viewCommands.value = GeoZonesCompletionViewCommand.ShowPins(labels)
            },
            onError = { onLoadError(it) }
        )
    }

    /**
     * Raises isLoading before the request. Passing false for allowCache skips the cache, but only
     * on the getGeoZone path.
     */
    private fun loadPaidZones() {
        viewModelScope.launchWithStrategy(
            block = {
                zonesPayload.update {
                    copy(isLoading = true)
                }
                val geoZone = loadGeoZone(
                    GeoZoneType.Paid,
                    zonesPayload.value.allAreaId,
                    zonesPayload.value.allTitle,
                    false
                )
                selectZone(geoZone)
            },
            onError = { onLoadError(it) }
        )
    }

    /**
     * Adds a retryable error dialog to the base handling; the dialog's action string is routed to
     * onErrorAction.
     */
    override fun onLoadError(error: Throwable) {
        super.onLoadError(error)
        viewCommands.value = GeoZonesCompletionViewCommand.ShowError(
            uiError = errorMapper.toUiError(error, retryable = true),
            onActionClick = ::onErrorAction
        )
    }

    /**
     * Only the exact "retry" action reloads the zones; any other action, such as a dismissal,
     * closes the screen.
     */
    private fun onErrorAction(action: String) {
        if (action == ANSWER_LOAD_RETRY) {
            loadPaidZones()
        } else {
            exit()
        }
    }

    /**
     * The order matters. The payload must hold the zone before emitZoneCommand and
     * moveCameraToZone read it, and selectArea must set selectedAreaId before moveCameraToZone
     * filters by it. Labels load in their own coroutine.
     */
    private fun selectZone(geoZone: GeoZone) {
        zonesPayload.update {
            copy(
                currentZone = geoZone,
                currentZoneData = geoZonesMapper.toZoneData(geoZone),
                hint = geoZone.hint,
            )
        }
        loadLabels(geoZone)
        emitZoneCommand()
        selectArea(geoZone)
        moveCameraToZone()
        updateState()
    }

    /**
     * Only Loading raises the flag; Passed and every other status clear it.
     */
    private fun handleRestrictions(status: RestrictionsStatus) {
        when (status) {
            is RestrictionsStatus.Loading -> setRestrictionLoading(true)
            is RestrictionsStatus.Passed -> setRestrictionLoading(false)
            else -> setRestrictionLoading(false)
        }
    }

    private fun setRestrictionLoading(isRestrictionLoading: Boolean) {
        zonesPayload.update { copy(isRestrictionLoading = isRestrictionLoading) }
        updateState()
    }

    /**
     * Sends nothing when the mapper produced no zone data.
     */
    private fun emitZoneCommand() {
        zonesPayload.value.currentZoneData?.let {
            viewCommands.value = GeoZonesCompletionViewCommand.ShowZone(it)
        }
    }

    /**
     * Applies only in the Zone flow. For example, Zone with zoneId "a" and areas "b" and "c"
     * switches the flow to All() and leaves selectedAreaId unchanged.
     */
    private fun selectArea(geoZone: GeoZone) {
        val zoneId = (zonesPayload.value.flow as? GeoZonesCompletionType.Zone)?.zoneId ?: return
        val area = geoZone.areas.firstOrNull { it.id == zoneId }
        zonesPayload.update {
            if (area != null) {
                copy(
                    selectedAreaId = zoneId
                )
            } else {
                copy(flow = GeoZonesCompletionType.All())
            }
        }
    }

    /**
     * Rebuilds all four UI parts on each call; skipping it after a payload change leaves the view
     * showing stale data.
     */
    private fun updateState() {
        state.value = state.value?.copy(
            pinUiData = buildPinUiData(),
            resultUiData = buildResultUiData(),
            toolbarUiData = buildToolbarData(),
            infoUiItems = buildZoneItems(),
        )
    }

    /**
     * Adds Driving to the zone types the base class already allows.
     */
    override val allowedZoneTypes
        get() = super.allowedZoneTypes + listOf(GeoZoneType.Driving)

    /**
     * Base-class loads go through the four-argument overload with the payload's ids, so they take
     * the same route as loadPaidZones.
     */
    override suspend fun loadGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone =
        loadGeoZone(type, zonesPayload.value.allAreaId, zonesPayload.value.allTitle, allowCache)

    /**
     * Gathers the outlines of the areas whose id equals selectedAreaId. When no area matches, no
     * camera command is sent.
     */
    private fun moveCameraToZone() {
        val payloadValue = zonesPayload.value
        val points = payloadValue.currentZone
            ?.areas
            ?.filter { it.id == payloadValue.selectedAreaId }
            ?.flatMap { it.outlines }
            ?: emptyList()
        if (points.isNotEmpty()) {
            viewCommands.value = GeoZonesCompletionViewCommand.MoveCamera(points, true)
        }
    }

    /**
     * The first back press away from the start returns the map to the region and marks it as at
     * the initial position; the next back press exits.
     */
    override fun onBackPressed() {
        val isAtInitialPosition = zonesPayload.value.isAtInitialPosition
        if (isAtInitialPosition) {
            exit()
        } else {
            moveToRegion()
            zonesPayload.update { copy(isAtInitialPosition = true) }
            updateState()
        }
    }

    /**
     * Any map drag marks the view as moved away from the start and shows the pin.
     */
    override fun onMapMoving() {
        super.onMapMoving()
        zonesPayload.update { copy(isAtInitialPosition = false, isPinVisible = true, isMapMoving = true) }
        updateState()
    }

    /**
     * The first finished move records the starting point. Later moves count as "initial" only on
     * exact equality of both latLon and zoom, so a zoom of 12.0 against a recorded 12.01 counts as
     * moved.
     */
    override fun onMapMoveFinished(latLon: LatLon, zoom: Float) {
        super.onMapMoveFinished(latLon, zoom)
        val initialPosition = zonesPayload.value.initialPosition
        if (initialPosition == null) {
            zonesPayload.update { copy(initialPosition = Pair(latLon, zoom)) }
        }
        val isAtInitial =
            zonesPayload.value.initialPosition == Pair(latLon, zoom)
        zonesPayload.update {
            copy(isAtInitialPosition = isAtInitial)
        }
        updateState()
    }

    /**
     * A move caused by a pin click leaves isMapMoving false, so the lookup started here is not
     * cancelled by the next target. isPinClicked ends false either way. The address is cleared
     * until the new lookup finishes.
     */
    override fun onMapTargetChanged(latLon: LatLon, zoom: Float) {
        if (zonesPayload.value.isMapMoving) mapTargetJob?.cancel()
        super.onMapTargetChanged(latLon, zoom)
        val isPinClicked = zonesPayload.value.isPinClicked
        zonesPayload.update {
            copy(
                address = null,
                isMapMoving = !isPinClicked,
                isPinClicked = if (isPinClicked) false else this.isPinClicked
            )
        }
        updateState()
        // On success, the zone info found at the new target fills in the address and hint and
        // clears isLoading.
        mapTargetJob = viewModelScope.launchWithStrategy(
            block = {
                val geoZoneInfo = withContext(dispatchersProvider.default) {
                    geoZonesInteractor.findGeoZoneAt(latLon, zonesPayload.value.allAreaId)
                }
                zonesPayload.update {
                    copy(isLoading = false, address = geoZoneInfo.full, hint = geoZoneInfo.hint)
                }
                updateState()
            },
            onError = { onLoadError(it) }
        )
    }

    /**
     * Base initialisation runs first; then restriction tracking starts, then the paid zone loads.
     */
    override fun onInit() {
        super.onInit()
        listenRestrictions()
        loadPaidZones()
    }

    /**
     * The view observes this for one-shot commands.
     */
    fun getCommands(): SingleLiveEvent<GeoZonesCompletionViewCommand> = viewCommands

    fun getState(): MutableLiveData<GeoZonesCompletionViewState> = state

    /**
     * A pin's id is stored as selectedAreaId, so moveCameraToZone frames the area with that id. An
     * unknown pin sets the id to "" and the camera does not move. Other marker kinds are ignored.
     */
    fun onMarkerClick(marker: ClickableMapObject) {
        when (marker) {
            is ClickableMapObject.Marker.ZonePin -> {
                val pin = findSelectedPin(marker.id)
                zonesPayload.update {
                    copy(
                        selectedAreaId = pin?.id ?: "",
                        isMapMoving = false,
                        isPinClicked = true,
                    )
                }
                if (pin != null) moveCameraToZone()
                updateState()
            }
            else -> Unit
        }
    }

    companion object {
        /**
         * The action string that onErrorAction treats as a retry request.
         */
        private const val ANSWER_LOAD_RETRY = "retry"
    }
}
