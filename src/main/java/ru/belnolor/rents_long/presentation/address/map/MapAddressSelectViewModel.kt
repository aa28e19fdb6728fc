/*
 * Runs a map screen where the user picks a long-rent delivery address. Each time the map stops
 * moving, the target point is stored, and at sufficient zoom it is resolved to address info on the
 * default dispatcher. A private view payload holds the loading flag, zoom validity, the resolved
 * info and the target. Every change to it is followed by updateState, which rebuilds the whole
 * view state from this payload and the base class payload. A booking click publishes the target as
 * Selected; back, or a cancelled search with no zone areas, publishes Canceled; both then exit.
 */
package ru.belnolor.rents_long.presentation.address.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_dgis.extensions.centerOf
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.rents_long.domain.entity.MapAddressSelectResult
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectPublisher
import ru.belnolor.rents_long.navigation.address.MapAddressSelectStartParams
import ru.belnolor.rents_long.presentation.address.data.MapPinUIData
import ru.belnolor.rents_long.presentation.address.map.mapper.MapAddressSelectUiDataMapper
import ru.belnolor.rents_long_api.domain.interactor.MapSelectAddressInteractor
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Constructor parameters without val go only to the base class; the private val ones are also used
 * here.
 */
internal class MapAddressSelectViewModel(
    addressRestrictionValidator: AddressRestrictionValidator,
    userLocationInteractor: UserLocationInteractor,
    addressSearchObserver: AddressSearchObserver,
    permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
    geoZonesInteractor: GeoZonesInteractor,
    mapZonesMapper: GeoZonesMapper,
    regionsInteractor: RegionsInteractor,
    private val dispatchers: DispatchersProvider,
    private val startParams: MapAddressSelectStartParams,
    private val uiDataMapper: MapAddressSelectUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val mapSelectInteractor: MapSelectAddressInteractor,
    private val resultPublisher: MapAddressSelectPublisher,
) : BaseAddressSelectViewModel(
    startParams,
    geoZonesInteractor,
    mapZonesMapper,
    addressRestrictionValidator,
    addressSearchObserver,
    userLocationInteractor,
    dispatchers,
    permissionsChecker,
    regionsInteractor,
    coroutineRunner,
) {

    /**
     * Only the long-rent delivery zone type is allowed, and getZones supplies exactly this key.
     */
    override val allowedZoneTypes: List<GeoZoneType>
        get() = listOf(GeoZoneType.DeliveryLongRent)

    /**
     * Returns a single-entry map; onSearchCanceled later reads the areas back from the base
     * payload under this key.
     */
    override suspend fun getZones(): Map<GeoZoneType, GeoZone> {
        val zone = mapSelectInteractor.getGeoZone()
        return mapOf(GeoZoneType.DeliveryLongRent to zone)
    }

    // Region from the start params, falling back to the current region
    override suspend fun getCurrentRegionLocation() = (regionsInteractor
        .loadRegions(true)
        .getOrDefault(emptyList())
        .firstOrNull {
            // A failed regions load becomes an empty list, so nothing matches and the current
            // region is used; if that is also null, the function returns null instead of a
            // location.
            it.code == startParams.regionCode
        }
        ?: regionsInteractor.getCurrentRegion())
        ?.let {
            LatLon(it.lat, it.lon)
        }

    /**
     * State specific to this screen, kept apart from the base payload; every update is a
     * read-copy-write inside synchronized(viewPayload), so map callbacks and the lookup coroutine
     * do not overwrite each other's fields.
     */
    private val viewPayload: ViewPayload<MapAddressSelectViewPayload> =
        createViewPayload(
            MapAddressSelectViewPayload(
                isLoadingData = false,
                isZoomValid = false,
                deliveryAddressInfo = null,
                currentTarget = null,
            )
        )

    /**
     * Latest address lookup; handlePayloadReady cancels it only while isLoadingData is set.
     */
    private var loadJob: Job? = null
    /**
     * The builders read viewPayload.value, so this initializer must stay below viewPayload's
     * declaration or it would read an uninitialized property.
     */
    val stateLiveData = createOnActiveLiveData(
        MapAddressSelectViewState(
            buildResultData(),
            buildPinData(),
            buildToolbarData(),
            buildMarkers(),
            buildZoneOverlays()
        )
    )

    override fun onBackPressed() {
        cancelSelection()
    }

    /**
     * Publishes the result before exit so the listener receives Canceled.
     */
    private fun cancelSelection() {
        resultPublisher.publishResult(MapAddressSelectResult.Canceled)
        exit()
    }

    /**
     * Each emission of the observed address makes the base class reload zones; an error is logged
     * and, since catch sits downstream, the collection ends and no later reloads follow;
     * collection lives in viewModelScope and starts from onInit.
     */
    private fun listenDeliveryGeoZoneChanged() {
        mapSelectInteractor.observeAddress()
            .onEach { loadZones() }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Flattens every zone's areas into their outlines, converts them with toDGisCoordinates and
     * moves to their centre at zoom 10.1; that is below MIN_OPERATION_ZOOM (12.2), so no lookup
     * runs there until the user zooms in.
     */
    override fun moveToRegion() {
        val listOf = payload.value
            .zones
            .values
            .flatMap { it.areas }
        val polygons = listOf.flatMap {
            it.outlines
        }
        val position = polygons.map { it.toDGisCoordinates() }.centerOf()
        commands.tryEmit(AddressSelectViewCommand.MoveToLocation(position, 10.1f))
    }

    /**
     * Only the "action_booking_long_rents" id confirms; currentTarget is set by every
     * onMapMoveFinished whatever the zoom, and a click before the first move finish does nothing.
     */
    override fun onItemClicked(data: ClickData) {
        if (data.dataId == "action_booking_long_rents") {
            viewPayload.value.currentTarget?.let {
                resultPublisher.publishResult(MapAddressSelectResult.Selected(it))
                exit()
            }
        }
    }

    /**
     * takeIf keeps the areas only when the list is non-empty; null or empty areas cancel the
     * selection, otherwise the screen stays open.
     */
    override fun onSearchCanceled() {
        payload.value.zones[GeoZoneType.DeliveryLongRent]?.areas.takeIf {
            it?.isNotEmpty() == true
        } ?: cancelSelection()
    }

    override fun onMapMoving() {
        super.onMapMoving()
        updateState()
    }

    /**
     * Any previously resolved info is cleared and the state is pushed before a lookup starts, so
     * the old address disappears at once; for example zoom 12.0 leaves no lookup, while 12.2
     * starts one.
     */
    override fun onMapMoveFinished(location: LatLon, zoom: Float) {
        super.onMapMoveFinished(location, zoom)
        val zoomValid = isZoomSufficient(zoom)
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                isZoomValid = zoomValid,
                deliveryAddressInfo = null,
                currentTarget = location
            )
        }

        updateState()
        if (zoomValid) {
            loadAddressInfo(location)
        }
    }

    override fun onInit() {
        super.onInit()
        listenDeliveryGeoZoneChanged()
    }

    /**
     * Cancels an in-flight lookup before the base class handles the new target.
     */
    override fun onMapTargetChanged(location: LatLon, zoom: Float) {
        handlePayloadReady()
        super.onMapTargetChanged(location, zoom)
    }

    private fun isZoomSufficient(zoom: Float) = zoom >= MIN_OPERATION_ZOOM

    // Drops a pending address lookup when the map target changes
    private fun handlePayloadReady() {
        val isDataLoading = viewPayload.value.isLoadingData

        // The loading flag is cleared here as well, so the pin, toolbar and loader stop showing
        // loading for the cancelled job.
        if (isDataLoading) {
            loadJob?.cancel()
            synchronized(viewPayload) {
                viewPayload.value = viewPayload.value.copy(isLoadingData = false)
            }
            updateState()
        }
    }

    /**
     * Marks loading and pushes state before launching; resolveAddress uses the start-params region
     * code. Success stores the info, while failure logs, clears the info and shows a retryable
     * error whose retry repeats the lookup for this same captured location.
     */
    private fun loadAddressInfo(location: LatLon) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(isLoadingData = true)
        }
        updateState()
        loadJob = launchWithStrategy(
            scope = viewModelScope,
            block = {
                val deliveryAddressInfo = withContext(dispatchers.default) {
                    mapSelectInteractor.resolveAddress(
                        startParams.regionCode,
                        location
                    )
                }
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        isLoadingData = false,
                        deliveryAddressInfo = deliveryAddressInfo
                    )
                }
                updateState()
            },
            onError = { ex ->
                Timber.d(ex)
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        isLoadingData = false,
                        deliveryAddressInfo = null
                    )
                }
                updateState()
                showError(ex) { actionId -> actionId.runIfRetry { loadAddressInfo(location) } }
            }
        )
    }

    /**
     * Maps the error to a retryable sheet-style dialog; the dialog's action is cast to String
     * before reaching the callback, which runIfRetry inspects.
     */
    private fun showError(error: Throwable, onActionClick: (String) -> Unit) {
        val options = AddressSelectViewCommand.ShowError(
            errorUiMapper.toUiError(
                error,
                retryable = true,
                forStyle = DialogStyle.Sheet
            ),
            onActionClick = { action -> onActionClick(action as String) }
        )
        commands.tryEmit(options)
    }

    /**
     * Rebuilds all five parts from the current payloads; called after every view payload change
     * and while the map moves.
     */
    private fun updateState() {
        stateLiveData.value = stateLiveData.value?.copy(
            resultUiData = buildResultData(),
            addressPinUiData = buildPinData(),
            toolbarUiData = buildToolbarData(),
            contentUiData = buildMarkers(),
            actionsUiData = buildZoneOverlays()
        )
    }

    /**
     * The pin is the only part that also depends on the base map state.
     */
    private fun buildPinData(): MapPinUIData {
        return uiDataMapper.createPin(
            mapState = payload.value.mapState,
            isLoadingData = viewPayload.value.isLoadingData,
            isZoomValid = viewPayload.value.isZoomValid,
            deliveryAddressInfo = viewPayload.value.deliveryAddressInfo,
        )
    }

    private fun buildResultData(): AddressSelectResultUiData = uiDataMapper.createResult(
        deliveryAddressInfo = viewPayload.value.deliveryAddressInfo
    )

    private fun buildToolbarData(): ToolbarUiData = uiDataMapper.createToolbar(
        isLoadingData = viewPayload.value.isLoadingData,
        deliveryAddressInfo = viewPayload.value.deliveryAddressInfo
    )

    /**
     * Supplies contentUiData as the mapper's loader list, driven only by the loading flag.
     */
    private fun buildMarkers() = uiDataMapper.createLoaderList(
        isLoadingData = viewPayload.value.isLoadingData
    )

    /**
     * Supplies actionsUiData as action buttons derived only from the resolved info, so they change
     * when a lookup completes or is cleared.
     */
    private fun buildZoneOverlays() = uiDataMapper.createActionButtons(
        deliveryAddressInfo = viewPayload.value.deliveryAddressInfo
    )

    private companion object {
        // Compared with >=, so a zoom of exactly 12.2 already allows a lookup.
        const val MIN_OPERATION_ZOOM = 12.2f
    }
}
