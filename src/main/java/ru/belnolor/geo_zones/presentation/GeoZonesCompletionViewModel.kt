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
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

class GeoZonesCompletionViewModel(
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

    private val commands = createEventLiveData<GeoZonesCompletionViewCommand>()
    private val payload = createViewPayload(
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
     * This is built from payload.value and addressPayload.value, so payload must be declared above
     * state. Kotlin initializes properties in declaration order, and a later payload would still
     * be null here.
     */
    private val state = createLiveData(
        GeoZonesCompletionViewState(
            chooseMapPin = buildPinUiData(),
            addressResult = buildResultUiData(),
            toolbar = buildToolbarData(),
            zoneItems = buildZoneItems(),
        )
    )

    private var mapTargetJob: Job? = null

    private fun buildZoneItems(): List<ZoneListItemUi> =
        uiDataMapper.mapListItems(payload.value, addressPayload.value)

    private fun buildPinUiData(): ChooseMapPinUIData? = uiDataMapper.mapChooseMapPin(payload.value)

    private fun buildResultUiData(): AddressSelectResultUiData? =
        uiDataMapper.mapAddressResult(payload.value)

    private fun buildToolbarData(): ToolbarUiData = uiDataMapper.mapToolbar(
        payload = payload.value,
        addressSelectPayload = addressPayload.value,
    )

    /**
     * If carId and regionId are both null, the zone comes from getGeoZone, which honours
     * allowCache. Otherwise loadGeoZonesForCar is used, and allowCache is not passed to it.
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

    private fun findSelectedPin(id: String): GeoZonePin? {
        return payload.value.currentZone
            ?.pins?.firstOrNull { it.id == id }
    }

    /**
     * After an error the observation ends. It is only logged and not restarted.
     */
    private fun listenRestrictions() {
        restrictionsStateObserver.observeState()
            .onEach { handleRestrictions(it.status) }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Converting the zone into polygon markers runs off the main thread. The labels are stored in
     * the payload before ShowPins is sent.
     */
    private fun loadLabels(geoZone: GeoZone) {
        viewModelScope.launchWithStrategy(
            block = {
                val labels = withContext(dispatchersProvider.default) {
                    geoZonesMapper.toPolygonMarkers(geoZone)
                }
                payload.update {
                    it.copy(currentZoneLabels = labels)
                }
                commands.value = GeoZonesCompletionViewCommand.ShowPins(labels)
            },
            onError = { onLoadError(it) }
        )
    }

    /**
     * allowCache is false here, so every initial load and every retry requests fresh data. Any
     * failure goes to onLoadError, which offers a retry.
     */
    private fun loadPaidZones() {
        viewModelScope.launchWithStrategy(
            block = {
                payload.update {
                    it.copy(isLoading = true)
                }
                val geoZone = loadGeoZone(
                    GeoZoneType.Paid,
                    payload.value.allAreaId,
                    payload.value.allTitle,
                    false
                )
                selectZone(geoZone)
            },
            onError = { onLoadError(it) }
        )
    }

    /**
     * The base handler runs first, then the screen shows its own retryable error.
     */
    override fun onLoadError(error: Throwable) {
        super.onLoadError(error)
        commands.value = GeoZonesCompletionViewCommand.ShowError(
            error = errorMapper.toUiError(error, retryable = true),
            onAction = ::onErrorAction
        )
    }

    /**
     * Only the retry answer reloads. Any other action, including dismissal, closes the screen.
     */
    private fun onErrorAction(action: String) {
        if (action == ANSWER_LOAD_RETRY) {
            loadPaidZones()
        } else {
            exit()
        }
    }

    /**
     * Payload is updated before the follow-up steps because emitZoneCommand and moveCameraToZone
     * read currentZone and currentZoneData from it. selectArea must run before moveCameraToZone so
     * that selectedAreaId is already set.
     */
    private fun selectZone(geoZone: GeoZone) {
        payload.update {
            it.copy(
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
     * Only Loading sets the flag; Passed and every other status clear it.
     */
    private fun handleRestrictions(status: RestrictionsStatus) {
        when (status) {
            is RestrictionsStatus.Loading -> setRestrictionLoading(true)
            is RestrictionsStatus.Passed -> setRestrictionLoading(false)
            else -> setRestrictionLoading(false)
        }
    }

    private fun setRestrictionLoading(isRestrictionLoading: Boolean) {
        payload.update { it.copy(isRestrictionLoading = isRestrictionLoading) }
        updateState()
    }

    private fun emitZoneCommand() {
        payload.value.currentZoneData?.let {
            commands.value = GeoZonesCompletionViewCommand.ShowZone(it)
        }
    }

    /**
     * This applies only to the Zone flow; other flows return with payload unchanged. If zoneId is
     * not among the zone's areas, the flow falls back to All and selectedAreaId keeps its previous
     * value.
     */
    private fun selectArea(geoZone: GeoZone) {
        val zoneId = (payload.value.flow as? GeoZonesCompletionType.Zone)?.zoneId ?: return
        val area = geoZone.data.firstOrNull { it.id == zoneId }
        payload.update {
            if (area != null) {
                it.copy(
                    selectedAreaId = zoneId
                )
            } else {
                it.copy(flow = GeoZonesCompletionType.All())
            }
        }
    }

    /**
     * This rebuilds every UI part from the current payloads. If state has no value, nothing is
     * set.
     */
    private fun updateState() {
        state.value = state.value?.copy(
            chooseMapPin = buildPinUiData(),
            addressResult = buildResultUiData(),
            toolbar = buildToolbarData(),
            zoneItems = buildZoneItems(),
        )
    }

    /**
     * The Driving type is added to whatever the base class allows.
     */
    override val allowedZoneTypes
        get() = super.allowedZoneTypes + listOf(GeoZoneType.Driving)

    /**
     * This delegates with the payload's allAreaId and allTitle, so base-class loads follow the
     * same path as this screen's own loads.
     */
    override suspend fun loadGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone? =
        loadGeoZone(type, payload.value.allAreaId, payload.value.allTitle, allowCache)

    /**
     * The camera moves only when the selected area has outline points. With no zone, or no
     * matching area, no command is sent.
     */
    private fun moveCameraToZone() {
        val payloadValue = payload.value
        val points = payloadValue.currentZone
            ?.data
            ?.filter { it.id == payloadValue.selectedAreaId }
            ?.flatMap { it.outlines }
            ?: emptyList()
        if (points.isNotEmpty()) {
            commands.value = GeoZonesCompletionViewCommand.MoveCamera(
                points.map { it.toDGisCoordinates() },
                true
            )
        }
    }

    /**
     * The first back press returns the camera to the region and marks the initial position. A back
     * press made while already there exits.
     */
    override fun onBackPressed() {
        val isAtInitialPosition = payload.value.isAtInitialPosition
        if (isAtInitialPosition) {
            exit()
        } else {
            moveToRegion()
            payload.update { it.copy(isAtInitialPosition = true) }
            updateState()
        }
    }

    override fun onMapMoving() {
        super.onMapMoving()
        payload.update { it.copy(isAtInitialPosition = false, isMapMoving = true) }
        updateState()
    }

    /**
     * The first finished move records the starting camera. Later moves count as "initial" only
     * when latLon and zoom match it exactly, so any small pan or zoom difference counts as moved.
     */
    override fun onMapMoveFinished(latLon: LatLon, zoom: Float) {
        super.onMapMoveFinished(latLon, zoom)
        val initialPosition = payload.value.initialPosition
        if (initialPosition == null) {
            payload.update { it.copy(initialPosition = Pair(latLon, zoom)) }
        }
        val isAtInitial =
            payload.value.initialPosition == Pair(latLon, zoom)
        payload.update {
            it.copy(isAtInitialPosition = isAtInitial)
        }
        updateState()
    }

    /**
     * While the map is moving, a lookup still running for an earlier target is cancelled so its
     * hint cannot overwrite the newer one. A move started by a pin click leaves the running lookup
     * alone.
     */
    override fun onMapTargetChanged(latLon: LatLon, zoom: Float) {
        if (payload.value.isMapMoving) mapTargetJob?.cancel()
        super.onMapTargetChanged(latLon, zoom)
        val isPinClicked = payload.value.isPinClicked
        // The isPinClicked flag is used once: the first target change after a pin click clears it
        // and keeps isMapMoving false. Every other target change sets isMapMoving true.
        payload.update {
            it.copy(
                fullHint = null,
                isMapMoving = !isPinClicked,
                isPinClicked = if (isPinClicked) false else it.isPinClicked
            )
        }
        updateState()
        // The lookup runs on the default dispatcher and is scoped by allAreaId. Its result clears
        // isLoading and replaces both hints.
        mapTargetJob = viewModelScope.launchWithStrategy(
            block = {
                val geoZoneInfo = withContext(dispatchersProvider.default) {
                    geoZonesInteractor.findGeoZoneAt(latLon, payload.value.allAreaId)
                }
                payload.update {
                    it.copy(isLoading = false, fullHint = geoZoneInfo.full, hint = geoZoneInfo.hint)
                }
                updateState()
            },
            onError = { onLoadError(it) }
        )
    }

    /**
     * Restrictions are observed before the first zone load starts.
     */
    override fun onInit() {
        super.onInit()
        listenRestrictions()
        loadPaidZones()
    }

    fun getCommands(): SingleLiveEvent<GeoZonesCompletionViewCommand> = commands

    fun getState(): MutableLiveData<GeoZonesCompletionViewState> = state

    /**
     * An unknown pin id clears the selection to "" and skips the camera move. The state is still
     * refreshed either way.
     */
    fun onMarkerClick(marker: ClickableMapObject) {
        when (marker) {
            is ClickableMapObject.Marker.ZonePin -> {
                val pin = findSelectedPin(marker.id)
                payload.update {
                    it.copy(
                        selectedAreaId = pin?.id ?: "",
                        isMapMoving = false,
                        isPinClicked = true,
                    )
                }
                if (pin != null) moveCameraToZone()
                updateState()
            }
        }
    }

    companion object {
        private const val ANSWER_LOAD_RETRY = "retry"
    }
}
