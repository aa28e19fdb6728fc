/*
 * Runs a map screen where the user picks a transit-zone pin for a car and tariff, reads that
 * zone's tariff info in a bottom sheet, and goes on to booking. onInit starts the booking-progress
 * subscription, loads the transit polygons and the parking and driving zones, and sets the map
 * padding. payloadState holds the loaded data and the current selection. viewState is rebuilt from
 * payloadState through mapper getters, and one-off map, error and camera actions go out through
 * viewCommands. A pin click loads tariff info for the pin's position; a request counter drops
 * stale replies, and back clears the selection before it leaves the screen.
 */
package ru.belnolor.transit.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.transit.R
import ru.belnolor.transit.data.interactor.TransitZonesInteractor
import ru.belnolor.transit.navigation.TransitZonesPath
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.transit.presentation.data.TitledDetailsTransitZones
import ru.belnolor.transit.presentation.mapper.TransitZoneSelectUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

class TransitZoneSelectViewModel(
    val startParams: TransitZoneSelectStartParams,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val coordinator: Coordinator<TransitZonesPath>,
    private val transitZonesInteractor: TransitZonesInteractor,
    private val resourceManager: ResourceManager,
    private val insuranceWorker: InsuranceWorker,
    private val errorUiMapper: ErrorUiMapper,
    private val geoZonesMapper: GeoZonesMapper,
    private val uiDataMapper: TransitZoneSelectUiDataMapper,
    private val bookingProgressObserver: BookingProgressObserver,
    private val userLocationInteractor: UserLocationInteractor,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Every UI getter below derives from this payload, so any change here needs updateViewState or
     * refreshAll before the screen shows it.
     */
    private val payloadState: MutableStateFlow<TransitZoneSelectViewPayload> = createStateFlow(
        TransitZoneSelectViewPayload(
            transitPolygonsData = null,
            transitZoneInfoData = null,
            loading = false,
            error = false,
            selectedPolygonId = null,
            currentPolygons = null,
            currentMarkers = null,
        ),
    )
    /**
     * Built during construction from the still-empty payload; updateViewState later rebuilds all
     * three fields with the same getters.
     */
    private val viewState: MutableStateFlow<TransitZoneSelectViewState> = createMutableStateFlow(
        TransitZoneSelectViewState(
            headerData = buildBottomSheetHeader(),
            contentUiData = secondaryZoneItems,
            buttonsUiData = primaryZoneItems,
        )
    )
    /**
     * Commands go out with tryEmit, which returns false and drops the command when the flow cannot
     * take it without suspending.
     */
    private val viewCommands: MutableSharedFlow<TransitZoneSelectViewCommand> = createSharedFlow()
    /**
     * Each loadTransitZoneInfo call increments this and captures the new value, and only a reply
     * whose captured id still matches is applied. Example: click pin A (id 1), then pin B (id 2);
     * if A answers last, 1 != 2 and its result or error is ignored.
     */
    private var infoRequestId = 0
    val stateFlow get() = viewState
    val commands get() = viewCommands

    /**
     * These getters call the mapper again on every read, so primary and secondary items come from
     * separate createTitledDetails calls over the same payload.
     */
    private val primaryZoneItems get() = titledDetails.actionsBlocks
    private val secondaryZoneItems get() = titledDetails.contentBlocks
    /**
     * Keys are picked from the current info's uiBlocks, or from an empty list when no info is
     * loaded.
     */
    private val insuranceItems get() = insuranceWorker.getSelectedKeys(
        payloadState.value.transitZoneInfoData?.uiBlocks.orEmpty()
    )

    private val titledDetails: TitledDetailsTransitZones get() =
        uiDataMapper.createTitledDetails(
            startParams.title,
            startParams.subtitle,
            payloadState.value.transitZoneInfoData,
            payloadState.value.loading,
        )

    /**
     * The booking subscription starts before the loads, so a finished booking closes the screen
     * even while data is still loading.
     */
    override fun onInit() {
        super.onInit()
        subscribeBookingProgress()
        loadTransitPolygons()
        loadZones()
        viewCommands.tryEmit(
            TransitZoneSelectViewCommand.SetMapPadding(
                bottom = resourceManager.getDimensionPixelSize(R.dimen.b),
            )
        )
    }

    /**
     * On success the whole screen is redrawn through refreshAll; the retry action in the error
     * dialog reruns this whole load.
     */
    private fun loadTransitPolygons() {
        launchWithStrategy(
            viewModelScope,
            block = {
                val data = withContext(dispatchers.default) {
                    // The interactor runs on the default dispatcher, and the payload is written
                    // after withContext returns.
                    transitZonesInteractor.getTransitPolygons(
                        carId = startParams.carId.toInt(),
                        tariffId = startParams.tariffId
                    )
                }
                payloadState.value = payloadState.value.copy(
                    transitPolygonsData = data,
                    loading = false,
                    error = false
                )
                refreshAll()
            },
            onError = { exception ->
                payloadState.value = payloadState.value.copy(loading = false, error = true)
                updateViewState()
                viewCommands.tryEmit(
                    TransitZoneSelectViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            exception,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { actionId -> actionId.runIfRetry { loadTransitPolygons() } }
                    )
                )
            }
        )
    }

    /**
     * While a request is pending, selectedPolygonId still holds the previous pin, so clicking the
     * pending pin again starts another request; the counter then applies only the newest reply.
     */
    private fun loadTransitZoneInfo(polygonId: String, point: LatLon) {
        // клик на уже выбранный
        if (polygonId == payloadState.value.selectedPolygonId) return
        // The loading flag is pushed to the view before the request so the header and blocks show
        // the loading form at once.
        payloadState.value = payloadState.value.copy(loading = true, error = false)
        updateViewState()
        val requestId = ++infoRequestId
        launchWithStrategy(
            viewModelScope,
            block = {
                val data = withContext(dispatchers.default) {
                    transitZonesInteractor.getTransitTariffInfo(
                        carId = startParams.carId.toInt(),
                        tariffId = startParams.tariffId,
                        coordinates = point
                    )
                }
                if (requestId == infoRequestId) {
                    // The selection changes only on success, so a failed request leaves the
                    // previous pin and info in place.
                    payloadState.value = payloadState.value.copy(
                        transitZoneInfoData = data,
                        selectedPolygonId = polygonId,
                        loading = false,
                        error = false
                    )
                    refreshAll()
                }
            },
            onError = { exception ->
                if (requestId == infoRequestId) {
                    // The retry action calls loadTransitZoneInfo again with the same pin id and
                    // point, which takes a fresh request id.
                    payloadState.value = payloadState.value.copy(loading = false, error = true)
                    updateViewState()
                    viewCommands.tryEmit(
                        TransitZoneSelectViewCommand.ShowError(
                            uiError = errorUiMapper.toUiError(
                                exception,
                                retryable = true,
                                forStyle = DialogStyle.Sheet
                            ),
                            onActionClick = { actionId -> actionId.runIfRetry { loadTransitZoneInfo(polygonId, point) } }
                        )
                    )
                }
            }
        )
    }

    /**
     * Loads parking and driving zones one after the other; both are emitted only after both loads
     * finish, so a failure in either emits neither and is only logged.
     */
    private fun loadZones() {
        launchWithStrategy(
            viewModelScope,
            block = {
                val parkingZone = withContext(dispatchers.default) {
                    geoZonesInteractor.loadGeoZonesForCar(
                        type = GeoZoneType.Parking,
                        carId = startParams.carId,
                        regionId = null,
                    )
                }
                val drivingZone = withContext(dispatchers.default) {
                    geoZonesInteractor.loadGeoZonesForCar(
                        type = GeoZoneType.Driving,
                        carId = startParams.carId,
                        regionId = null,
                    )
                }
                val parkingZoneData = geoZonesMapper.toZoneData(
                    geoZone = parkingZone,
                )
                viewCommands.tryEmit(TransitZoneSelectViewCommand.ShowZone(parkingZoneData))

                val drivingZoneData = geoZonesMapper.toZoneData(
                    geoZone = drivingZone,
                )
                viewCommands.tryEmit(TransitZoneSelectViewCommand.ShowZone(drivingZoneData))
            },
            onError = { exception -> Timber.e(exception) }
        )
    }

    /**
     * The order matters: updateZones redraws polygons and pins from the new selection,
     * updateViewState refreshes the sheet, and updateCamera fits the map.
     */
    private fun refreshAll() {
        updateZones()
        updateViewState()
        updateCamera()
    }

    /**
     * A selected pin wins and the camera centres on it. Otherwise the camera fits the user's last
     * location plus every outline vertex. With neither a pin nor a geo zone, no camera command is
     * sent.
     */
    private fun updateCamera() {
        val geoZone = payloadState.value.transitPolygonsData?.geoZone
        // selectedPolygonId holds a pin id, because onMapObjectClick passes the pin's id into
        // loadTransitZoneInfo.
        val pinCoordinates = payloadState.value.selectedPolygonId?.let(::findPinById)
        when {
            pinCoordinates != null -> {
                viewCommands.tryEmit(
                    value = TransitZoneSelectViewCommand.MoveCamera(
                        listOf(pinCoordinates.position.toDGisCoordinates()),
                        animated = true
                    )
                )
            }

            geoZone != null -> {
                // Example: two areas with 4 and 5 outline vertices and a known location give 1 + 9
                // = 10 coordinates to fit.
                val transitZonePolygons = geoZone.areas.map { verticies -> verticies.outlines }
                viewCommands.tryEmit(
                    value = TransitZoneSelectViewCommand.MoveCamera(
                        coordinates = listOfNotNull(
                            userLocationInteractor.getLastLocation()?.latLon?.toDGisCoordinates()
                        ) + transitZonePolygons.flatten().map(LatLon::toDGisCoordinates),
                        animated = true
                    )
                )
            }
        }
    }

    /**
     * Recomputes header, content and buttons from the current payload, so loading and error flags
     * set just before are reflected.
     */
    private fun updateViewState() {
        viewState.value = viewState.value.copy(
            headerData = buildBottomSheetHeader(),
            contentUiData = secondaryZoneItems,
            buttonsUiData = primaryZoneItems,
        )
    }

    /**
     * Does nothing until polygons with a geo zone are loaded. Otherwise it rebuilds polygons and
     * markers with the active colour, active properties and current selection, stores them in the
     * payload and emits ShowZone and ShowPins.
     */
    private fun updateZones() {
        payloadState.value.transitPolygonsData?.also { polygonsData ->
            polygonsData.geoZone?.also { geoZone ->
                launchWithStrategy(
                    viewModelScope,
                    block = {
                        val currentMarkers = geoZonesMapper.toPolygonMarkers(
                            geoZone,
                            payloadState.value.transitPolygonsData?.activePinColor,
                            payloadState.value.selectedPolygonId,
                        )
                        payloadState.value = payloadState.value.copy(
                            currentPolygons = geoZonesMapper.toZoneData(
                                geoZone = geoZone,
                                activeGeoZoneProperties = payloadState.value.transitPolygonsData?.activeGeoZoneProperties,
                                selectedGeoZoneId = payloadState.value.selectedPolygonId,
                            ),
                            currentMarkers = currentMarkers,
                        )
                        payloadState.value.currentPolygons?.also { viewCommands.tryEmit(TransitZoneSelectViewCommand.ShowZone(it)) }
                        payloadState.value.currentMarkers?.also { viewCommands.tryEmit(TransitZoneSelectViewCommand.ShowPins(it)) }
                    },
                    onError = { exception -> Timber.e(exception) }
                )
            }
        }
    }

    /**
     * A null or empty selection leaves the screen. Otherwise back only clears the pin and its
     * info, and refreshAll redraws the pins unselected and moves the camera back to the whole
     * zone.
     */
    fun onBackPressed() {
        if (payloadState.value.selectedPolygonId.isNullOrEmpty()) {
            coordinator.navigate(TransitZonesPath.Up)
        } else {
            payloadState.value = payloadState.value.copy(
                selectedPolygonId = null,
                transitZoneInfoData = null,
            )
            refreshAll()
        }
    }

    /**
     * Clicks on map objects that are not pins of the loaded geo zone are ignored.
     */
    fun onMapObjectClick(mapObject: ClickableMapObject) {
        findPinById(mapObject.id)?.also { loadTransitZoneInfo(it.id, it.position) }
    }

    /**
     * Returns null when polygons or the geo zone are not loaded yet, or when no pin has this id.
     */
    private fun findPinById(id: String) =
        payloadState.value.transitPolygonsData?.geoZone?.pins?.find { it.id == id }

    /**
     * The lambda goes to booking only when the clicked item's dataId equals the mapper's book
     * action id. Confirmation data is null when no zone info is loaded.
     */
    fun onCarBookingClick(clickData: ClickData) {
        actionProcessor.dispatchAction(clickData) {
            if (clickData.dataId == uiDataMapper.getBookActionId()) {
                val params = BookingConfirmationStartParams(
                    tariffId = startParams.tariffId,
                    confirmation = payloadState.value.transitZoneInfoData?.confirmationData,
                    carId = startParams.carId,
                    selectedInsurancesIds = insuranceItems,
                    source = BookingConfirmationSource.Transit("transit")
                )
                coordinator.navigate(TransitZonesPath.CarBooking(params))
            }
        }
    }

    private fun buildBottomSheetHeader(): BottomSheetHeaderData =
        uiDataMapper.mapHeader(titledDetails.headerBlock, payloadState.value.loading)

    /**
     * A Finished or ReturnToMap progress closes this screen. Collection runs in viewModelScope, so
     * it stops when the ViewModel is cleared.
     */
    private fun subscribeBookingProgress() {
        bookingProgressObserver.observeProgress()
            .onEach { progress ->
                if (progress is BookingProgress.Finished ||
                    progress is BookingProgress.NeedForAction.ReturnToMap
                ) {
                    coordinator.navigate(TransitZonesPath.Up)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

}
