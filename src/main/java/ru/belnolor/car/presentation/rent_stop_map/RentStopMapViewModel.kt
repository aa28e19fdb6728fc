/*
 * Drives the map screen where the user chooses where to end a rent, on top of the shared map
 * address picker, by loading parking info for the map centre and steering the stop flow.
 * Confirming a spot first opens a restrictions check, and a passed status then triggers a server
 * validation of the centre coordinates. The validation reply can open a details sheet, show a
 * toast, or send commands that close the screen or open the photo or parking-dialog steps. The
 * photo step fetches the rent, publishes finish data, then opens the camera. All steps write to
 * the shared payload, call updateScreenState to redraw, and record a currentActionContext that
 * reloadScreenData uses to retry a failed step.
 */
package ru.belnolor.car.presentation.rent_stop_map

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.domain.entity.MapAddressDestination
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.compose.MapSelectAddressActionContext
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewModel
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.car.domain.entity.RentStopMapFinishedData
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedPublisher
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapInteractor
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.data.dto.response.payload.Command
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_compose.presentation.ui_handler.UiCommands
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.ride.domain.entity.RentStopMapParkingResponse
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Constructor arguments that are not stored as properties are used only by the base map picker;
 * uiHandler is both kept here and passed to it.
 */
internal class RentStopMapViewModel(
    private val dispatchers: DispatchersProvider,
    private val rentStopMapInteractor: RentStopMapInteractor,
    private val rentInteractor: RentInteractor,
    private val uiHandler: RentStopMapUiHandler,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    private val rentStopActionObserver: RentStopActionObserver,
    private val rentStopMapFinishedPublisher: RentStopMapFinishedPublisher,
    private val cameraUploader: CameraUploader,
    private val rentObserver: RentObserver,
    private val detailsActionObserver: DetailsActionObserver,
    permissionsChecker: PermissionsChecker,
    userLocationInteractor: UserLocationInteractor,
    regionsInteractor: RegionsInteractor,
    geoZonesInteractor: GeoZonesInteractor,
    mapZonesMapper: GeoZonesMapper,
    addressSearchObserver: AddressSearchObserver,
    commonActionProcessor: CommonActionProcessor,
    deviceServiceManager: DeviceServiceManager
) : MapSelectAddressViewModel<RentStopMapViewPayload>(
    dispatchers,
    userLocationInteractor,
    regionsInteractor,
    addressSearchObserver,
    uiHandler,
    commonActionProcessor,
    permissionsChecker,
    geoZonesInteractor,
    mapZonesMapper,
    deviceServiceManager
), UiCommands<RentStopMapCommands> {

    /**
     * Each collector runs in viewModelScope, so it lives as long as the view model and stops when
     * the scope is cancelled.
     */
    init {
        observeRestrictionsStatus()
        observeRentStopAction()
        observeActionDetails()
    }

    /**
     * carId is null when there is no current rent, no car, or a car id that is not an integer; for
     * example "12" gives 12 and "12a" gives null.
     */
    override fun createPayload(): RentStopMapViewPayload {
        val rent = rentObserver.getCurrentRent()
        return RentStopMapViewPayload(
            initialMapPosition = AddressSelectStartParams.MapPosition.User,
            carId = rent?.car?.id?.toIntOrNull()
        )
    }

    override fun defaultZoneTypes(): List<GeoZoneType> {
        return listOf(GeoZoneType.Parking, GeoZoneType.Paid, GeoZoneType.Driving)
    }

    /**
     * Returns without any screen change when the current rent has no integer car id; otherwise the
     * sheet fields are cleared first so the loading state is drawn without the previous parking
     * sheet.
     */
    override fun loadScreenData() {
        val carId = rentObserver.getCurrentRent()?.car?.id?.toIntOrNull() ?: return
        payload.destination = null
        payload.header = null
        payload.buttons = null
        payload.modules = null
        payload.label = null
        payload.isDataLoading = true
        payload.currentActionContext = MapSelectAddressActionContext.LoadScreenData
        updateScreenState()

        // On failure only the loading flag is reset, so currentActionContext stays LoadScreenData
        // and a later reloadScreenData falls through to the base class.
        viewModelScope.launchWithStrategy({
            val response = withContext(dispatchers.default) {
                // Zoom and centre are read when the request runs, so a map moved before then is
                // sent with its newer position.
                rentStopMapInteractor.requestParking(
                    zoom = payload.currentZoom,
                    centerCoordinates = payload.centerCoordinates,
                    carId = carId
                )
            }
            onParkingResponse(response)
        }, {
            Timber.e(it)
            payload.isDataLoading = false
            updateScreenState()
            uiHandler.showError(it)
        })
    }

    /**
     * Loading is allowed only once the map is ready and more than 1.5 s have passed since
     * isMapReadyTimeAt; ready at 10_000 ms gives false at 11_400 (1_400 elapsed) and true at
     * 11_600 (1_600 elapsed).
     */
    override fun shouldLoadScreenData (): Boolean {
        return payload.isMapReady &&
                (SystemClock.uptimeMillis() - payload.isMapReadyTimeAt > 1_500L)
    }

    override fun onOkAction(actionOk: SduiAction.Ok) {
        when (actionOk.actionId) {
            ActionId.VALIDATE_GEO ->
                checkRestrictions(RestrictionsFlow.Load(RestrictionsType.RentStopGeo(payload.centerCoordinates)))
            ActionId.GO_TO_USER_LOCATION -> {
                // Resetting the ready time means shouldLoadScreenData holds off for another 1.5 s
                // while the camera moves to the user.
                payload.isMapReadyTimeAt = SystemClock.uptimeMillis()
                payload.isMapReady = true
                moveToCurrentLocation()
            }
            else -> super.onOkAction(actionOk)
        }
    }

    /**
     * Repeats whichever step last failed, keyed by the action context that the failing step left
     * in the payload.
     */
    override fun reloadScreenData() {
        when (payload.currentActionContext) {
            is RentStopMapActionContext.ValidateCoordinates -> validateCoordinates()
            is RentStopMapActionContext.LoadCameraData -> loadRentCameraData()
            is RentStopMapActionContext.LoadParkingDataDialog -> loadParkingDialogData()
            else -> super.reloadScreenData()
        }
    }

    /**
     * Runs only after the restrictions check has passed and only for a rent with an integer car
     * id; the centre coordinates are sent as the proposed stop point.
     */
    private fun validateCoordinates() {
        val carId = rentObserver.getCurrentRent()
            ?.car
            ?.id
            ?.toIntOrNull() ?: return

        payload.currentActionContext = RentStopMapActionContext.ValidateCoordinates
        payload.processingActionId = ActionId.CAR_RESERVE
        payload.isOverlayProgressEnabled = true
        updateScreenState()

        viewModelScope.launchWithStrategy({
            val payloadResponse = withContext(dispatchers.default) {
                rentStopMapInteractor.validateParking(payload.centerCoordinates, carId)
            }
            // Progress state is cleared and redrawn before the reply is handled, so a details
            // sheet or screen opened by the reply starts from an idle screen.
            payload.processingActionId = null
            payload.currentActionContext = null
            payload.isOverlayProgressEnabled = false
            updateScreenState()
            onPayloadResponse(payloadResponse)
        }, {
            // currentActionContext is not cleared here, so it stays ValidateCoordinates and
            // reloadScreenData repeats this validation.
            payload.processingActionId = null
            payload.isOverlayProgressEnabled = false

            Timber.d(it)
            updateScreenState()
            uiHandler.showError(it)
        })
    }

    private fun onParkingResponse(response: RentStopMapParkingResponse) {
        val address = response.context?.address
        val coordinates = response.context?.coordinates
        // A destination is built only when both address and coordinates are present; a missing
        // formatted address yields an empty label instead of dropping the destination.
        val addressDestination = if (address != null && coordinates != null) {
            MapAddressDestination(coordinates, address.formatted ?: "")
        } else {
            null
        }

        payload.header = response.sheet?.header
        payload.modules = response.sheet?.modules
        payload.buttons = response.sheet?.buttons
        payload.destination = addressDestination
        payload.label = response.context?.label
        payload.isDataLoading = false
        payload.currentActionContext = null
        // Marks that a parking response has been applied; clearPayloadFields sets it back to true.
        payload.isFirstRequest = false

        updateScreenState()
    }

    private fun onPayloadResponse(payloadResponse: BasePayloadResponse) {
        // This local payload is the server reply's payload and shadows the screen payload property
        // inside this method.
        val payload = payloadResponse.payload
        // The sheet is cleared only when the reply carries a payload; a reply with only commands
        // leaves the parking sheet in place.
        if (payload != null) {
            clearPayloadFields()
        }
        when (payload) {
            is ModularSheetPayload -> {
                val modularSheetJson = payload.modularSheetJson
                // Sheets whose JSON is not the Data variant are ignored and nothing opens.
                if (modularSheetJson is ModularSheetJson.Data) {
                    uiHandler.openDetails(modularSheetJson.jsonValue)
                }
            }
            is SduiToastPayload -> {
                uiHandler.showToast(payload.toast)
            }
            else -> Unit
        }
        // Commands are handled after the payload in every case, including when the payload is null
        // or of another type.
        handleCommands(payloadResponse.commands)
    }

    private fun clearPayloadFields() {
        payload.header = null
        payload.modules = null
        payload.buttons = null
        payload.destination = null
        payload.label = null
        payload.isFirstRequest = true
        updateScreenState()
    }

    /**
     * Passed continues into coordinate validation; Error and Rejected drop the overlay and
     * processing id but keep the CheckRestrictions context; Loading only shows the overlay; any
     * other status is ignored.
     */
    private fun onRestrictionsStatus(status: RestrictionsStatus) {
        when (status) {
            is RestrictionsStatus.Passed ->
                validateCoordinates()

            is RestrictionsStatus.Error, is RestrictionsStatus.Rejected -> {
                payload.isOverlayProgressEnabled = false
                payload.processingActionId = null
                updateScreenState()
            }

            is RestrictionsStatus.Loading -> {
                payload.isOverlayProgressEnabled = true
                updateScreenState()
            }
            else -> Unit
        }
    }

    /**
     * Every emitted state is applied, so a status that is emitted more than once leads to repeated
     * validation or redraws.
     */
    private fun observeRestrictionsStatus() {
        restrictionsStateObserver
            .observeState()
            .onEach { onRestrictionsStatus(it.status) }
            .launchIn(viewModelScope)
    }

    /**
     * The overlay and processing id are shown before the restrictions screen opens; the result
     * returns only through observeRestrictionsStatus.
     */
    private fun checkRestrictions(flow: RestrictionsFlow) {
        payload.processingActionId = ActionId.VALIDATE_GEO
        payload.currentActionContext = RentStopMapActionContext.CheckRestrictions
        payload.isOverlayProgressEnabled = true
        updateScreenState()
        uiHandler.openRestrictions(flow)
    }

    private fun observeRentStopAction() {
        rentStopActionObserver
            .observeStopActions()
            .onEach {
                // Only an Ok action whose id is exactly "camera" starts the photo step; any other
                // action or action type is skipped.
                when ((it as? UiBlockAction.Ok)?.actionId) {
                    "camera" -> loadRentCameraData()
                    else -> return@onEach
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Ok actions chosen on a details sheet are routed into onOkAction, so a sheet can start geo
     * validation or recentre the map just like an action on this screen.
     */
    private fun observeActionDetails() {
        detailsActionObserver
            .actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .filterIsInstance<SduiAction.Ok>()
            .onEach { onOkAction(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Only the Photo and Parking screens are handled; other screen commands do nothing.
     */
    private fun openScreen(screen: Command.Open.Screen) {
        when (screen) {
            Command.Open.Screen.Photo -> loadRentCameraData()
            Command.Open.Screen.Parking -> loadParkingDialogData()
            else -> Unit
        }
    }

    private fun loadParkingDialogData() {
        payload.currentActionContext = RentStopMapActionContext.LoadParkingDataDialog
        payload.isDataLoading = true
        payload.isOverlayProgressEnabled = true

        viewModelScope.launchWithStrategy({
            val data = withContext(dispatchers.default) {
                // The current map centre is sent as the car location for the parking dialog.
                rentInteractor.updateLocation(payload.centerCoordinates)
            }
            // The cleared loading and overlay flags are drawn before the dialog can open.
            payload.currentActionContext = null
            payload.isDataLoading = false
            payload.isOverlayProgressEnabled = false
            updateScreenState()
            // An empty stringData means there is nothing to show, so no dialog opens.
            if (data.stringData.isNotEmpty()) {
                uiHandler.showAddParkingDialog(data)
            }
        }, {
            // currentActionContext stays LoadParkingDataDialog, which lets reloadScreenData retry
            // this step.
            payload.isDataLoading = false
            payload.isOverlayProgressEnabled = false
            Timber.d(it)
            updateScreenState()
            uiHandler.showError(it)
        })
    }

    /**
     * The finish data is published before the camera opens, and its flag comes from the fetched
     * rent while the coordinates come from the map centre at that moment.
     */
    private fun loadRentCameraData() {
        payload.currentActionContext = RentStopMapActionContext.LoadCameraData
        payload.isDataLoading = true
        payload.isOverlayProgressEnabled = true

        viewModelScope.launchWithStrategy({
            val cameraData = withContext(dispatchers.default) {
                rentInteractor.fetchRent()
            }
            payload.currentActionContext = null
            payload.isDataLoading = false
            payload.isOverlayProgressEnabled = false
            updateScreenState()

            val stopData = RentStopMapFinishedData(
                isFinished = true,
                allowSkipPhotos = cameraData.allowSkipPhotos,
                coordinates = payload.centerCoordinates,
            )
            rentStopMapFinishedPublisher.publishFinished(stopData)

            onCameraDataLoaded(cameraData)
        }, {
            // On failure the LoadCameraData context is kept, so reloadScreenData reruns the fetch.
            payload.isDataLoading = false
            payload.isOverlayProgressEnabled = false
            Timber.d(it)
            updateScreenState()
            uiHandler.showError(it)
        })
    }

    private fun onCameraDataLoaded(data: RentCameraData) {
        // The uploader is stopped before the camera opens.
        cameraUploader.stop()
        uiHandler.openCamera(data)
    }

    private fun handleCommands(commands: List<Command>?) {
        // A null list does nothing; commands run in list order, so Close followed by Open
        // navigates back first and then starts the opened step.
        commands?.forEach { command ->
            when (command) {
                Command.Close -> uiHandler.goBack()
                is Command.Open -> openScreen(command.screen)
                else -> Unit
            }
        }
    }

    /**
     * Commands come straight from the UI handler's stop command stream; this view model does not
     * emit into it directly.
     */
    override val commands: SharedFlow<RentStopMapCommands>
        get() = uiHandler.stopCommands

}
