/*
 * Runs the fixed-price address picker on top of the base address-selection view model. Map
 * callbacks update one payload that holds the target point, whether the zoom permits a fix price,
 * the calculation state and the bonus choice. Every change ends in refreshViews, which rebuilds
 * the screen state and the area circles from that payload through the UI data mapper. When the map
 * settles at a permitted zoom, loadInfo asks the repository for a price, stores the result or a
 * mapped error, and publishes booking confirmation parameters. Toggles and insurance changes rerun
 * that request for the current target, while booking completion or tariff updates close the
 * screen.
 */
package ru.belnolor.fix.presentation.old

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsPublisher
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.fix.data.repo.FixRepo
import ru.belnolor.fix.domain.entity.old.FixInfoRequestData
import ru.belnolor.fix.domain.exceptions.FixCoordinatesTooCloseException
import ru.belnolor.fix.domain.exceptions.FixPriceCannotBeCalculatedException
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.old.data.FixCalculationState
import ru.belnolor.fix.presentation.old.mapper.FixAddressSelectUiDataMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher
import timber.log.Timber

@Deprecated("Переходим на ModularViewModelDelegate для работы со sdui")
internal class FixAddressSelectViewModel(
    addressRestrictionValidator: AddressRestrictionValidator,
    userLocationInteractor: UserLocationInteractor,
    addressSearchObserver: AddressSearchObserver,
    private val params: FixAddressSelectStartParams,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val mapZonesMapper: GeoZonesMapper,
    private val fixAddressSelectUiDataMapper: FixAddressSelectUiDataMapper,
    private val fixRepo: FixRepo,
    private val insuranceSelectionObserver: InsuranceSelectionObserver,
    private val bookingProgressObserver: BookingProgressObserver,
    private val errorMapper: ErrorUiMapper,
    private val carTariffsUpdatePublisher: CarTariffsUpdatePublisher,
    private val insuranceWorker: InsuranceWorker,
    private val carTariffsUpdateObserver: CarTariffsUpdateObserver,
    private val confirmationParamsPublisher: ConfirmationParamsPublisher,
    private val insuranceActionProcessor: InsuranceActionProcessor,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    private val profileBonusUsageStatePublisher: ProfileBonusUsageStatePublisher,
    permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
    regionsInteractor: RegionsInteractor
) : BaseAddressSelectViewModel(
    startParams = params,
    geoZonesInteractor = geoZonesInteractor,
    geoZonesMapper = mapZonesMapper,
    restrictionValidator = addressRestrictionValidator,
    addressSearchObserver = addressSearchObserver,
    userLocationInteractor = userLocationInteractor,
    dispatchersProvider = dispatchersProvider,
    permissionsChecker = permissionsChecker,
    regionsInteractor = regionsInteractor,
    coroutineRunner = coroutineRunner,
) {

    private companion object {
        // Minimal map zoom at which a fix price is calculated
        private const val ALLOWED_ZOOM = 12.2f
    }

    // Handle of the running price request. loadInfo cancels it before launching a new one, and
    // onMapLocationChanged cancels it when the zoom no longer permits a fix price, so only the
    // latest request reaches the code that stores its result.
    private var loadJob: Job? = null

    // Starts with no target, the zoom rule unmet, the calculation in Progress and the bonus choice
    // unknown (null); loadInfo passes that null to the request as it is. Writes replace the whole
    // value through copy inside synchronized(fixPayload).
    private val fixPayload = createViewPayload(
        FixAddressSelectViewPayload(
            allowedForFix = false,
            calculationState = FixCalculationState.Progress,
            currentTarget = null,
            isBonusUsageEnabled = null
        )
    )

    // This must stay below the payload declaration, because the build functions read fixPayload.value
    // while the property initializer runs; moving it above payload would read an uninitialized
    // property.
    private val state = createOnActiveLiveData(
        FixAddressSelectViewState(
            resultUiData = buildResultData(),
            toolbarUiData = buildToolbarData(),
            contentUiData = buildListItems(),
            actionsUiData = buildItems(),
            addressPinUiData = buildPinData()
        )
    )
    // One-shot commands for the screen: opening booking, plus showing or clearing the fix area
    // after each refresh.
    private val events = createEventLiveData<FixAddressSelectViewCommand>()

    fun getEvents(): SingleLiveEvent<FixAddressSelectViewCommand> {
        return events
    }

    // Only refreshViews in this class replaces the state value, always by copying the previous
    // one.
    fun getState(): MutableLiveData<FixAddressSelectViewState> {
        return state
    }

    // The common processor resolves the clicked item's action and hands it back together with the
    // original click data, which handleAction needs to resolve the key of a tap.
    override fun onItemClicked(data: ClickData) {
        commonActionProcessor.dispatchAction(data) { action -> handleAction(data, action) }
    }

    // Rebuilds the views while the map moves, because the pin and circles also read the base
    // payload; the fix payload itself is left unchanged here.
    override fun onMapMoving() {
        super.onMapMoving()
        refreshViews()
    }

    // Only resets the calculation to Progress and records whether the new zoom permits a fix
    // price; the request itself waits for onMapLocationChanged, which reads the allowedForFix set
    // here. For example, zoom 12.0 gives false and zoom 12.2 or above gives true.
    override fun onMapTargetChanged(location: LatLon, zoom: Float) {
        // Returning early when neither the target nor the zoom rule has changed keeps an already
        // calculated price from being reset to Progress when the map reports the same point again.
        if (fixPayload.value.currentTarget == location && fixPayload.value.allowedForFix == (zoom >= ALLOWED_ZOOM)) return

        super.onMapTargetChanged(location, zoom)

        synchronized(fixPayload) {
            fixPayload.value = fixPayload.value.copy(
                calculationState = FixCalculationState.Progress,
                allowedForFix = zoom >= ALLOWED_ZOOM
            )
        }

        refreshViews()
    }

    // Starts the three observers after the base initialisation; each logs an error through catch,
    // after which that flow stops.
    override fun onInit() {
        super.onInit()

        listenBookingProgress()
        listenInsuranceSelections()
        listenTariffUpdate()
    }

    // Extends whatever zone types the base class allows with Paid.
    override val allowedZoneTypes: List<GeoZoneType>
        get() = super.allowedZoneTypes + GeoZoneType.Paid

    // Records the settled point, refreshes, then either requests a price or cancels a pending
    // request, depending on the allowedForFix that onMapTargetChanged set.
    // listenInsuranceSelections also calls this to recalculate for the same point.
    override fun onMapLocationChanged(location: LatLon) {
        super.onMapLocationChanged(location)

        synchronized(fixPayload) {
            fixPayload.value = fixPayload.value.copy(currentTarget = location)
        }

        refreshViews()

        if (fixPayload.value.allowedForFix) {
            loadInfo(location)
        } else {
            loadJob?.cancel()
        }
    }

    // Combines the response's tariff and confirmation with the car and source from the start
    // parameters and the insurance keys selected in the response blocks; it is used both when
    // publishing after a successful load and when opening booking.
    private fun createBookingParams(
        tariffId: String,
        confirmation: String?
    ): BookingConfirmationStartParams = BookingConfirmationStartParams(
        tariffId = tariffId,
        confirmation = confirmation,
        carId = params.carId,
        selectedInsurancesIds = getInsuranceIdList(),
        source = BookingConfirmationSource.Fix(params.source)
    )

    // Each builder reads fixPayload.value at call time, so it has to be called after the payload
    // is updated, as refreshViews does.
    private fun buildItems() = fixAddressSelectUiDataMapper.createActionButtons(fixPayload.value)

    // Circles and the pin also depend on the base payload; a null circle result makes refreshViews
    // clear the area.
    private fun buildCircles() = fixAddressSelectUiDataMapper.createDestinationCircles(fixPayload.value, payload.value)

    private fun buildListItems() = fixAddressSelectUiDataMapper.buildBlocks(fixPayload.value, "fix")

    private fun buildPinData() = fixAddressSelectUiDataMapper.createAddressPin(fixPayload.value, payload.value)

    private fun buildResultData() = fixAddressSelectUiDataMapper.createResult(fixPayload.value)

    private fun buildToolbarData() = fixAddressSelectUiDataMapper.createToolbar(fixPayload.value, params)

    // Selected insurances come from the blocks of a Done calculation; in any other state the keys
    // are taken from an empty block list.
    private fun getInsuranceIdList() = insuranceWorker
        .getSelectedKeys((fixPayload.value.calculationState as? FixCalculationState.Done)?.info?.uiData?.uiBlocks.orEmpty())

    // Ok actions may open booking, toggles update switches and may reload, and taps matter only
    // for the insuranceCollapsed key with a payload present; every other action is ignored.
    private fun handleAction(data: ClickData, action: Any?) {
        when (action) {
            is UiBlockAction.Ok -> onOkAction(action)

            is ControlUiBlockAction.Toggle -> onToggle(action)

            is ControlUiBlockAction.Tap -> {
                val actionKey = commonActionProcessor.resolveActionKey(data)
                val additionalPayload = action.additionalPayload
                if (actionKey == "insuranceCollapsed" && additionalPayload != null) {
                    insuranceActionProcessor.process(additionalPayload)
                }
            }
        }
    }

    // Booking opens only for the mapper's book action and only once a price has been calculated;
    // in Progress or error states the click does nothing.
    private fun onOkAction(action: UiBlockAction.Ok) {
        val info = (fixPayload.value.calculationState as? FixCalculationState.Done)?.info
        if (action.actionId == fixAddressSelectUiDataMapper.getBookActionId() && info != null) {
            events.value = FixAddressSelectViewCommand.ShowBooking(createBookingParams(info.tariffId, info.confirmation))
        }
    }

    // Closes the screen when booking finishes or asks to return to the map; any other progress
    // value is ignored.
    private fun listenBookingProgress() {
        bookingProgressObserver
            .observeProgress()
            .flowOn(dispatchersProvider.default())
            .onEach { progress ->
                if (
                    progress is BookingProgress.Finished ||
                    progress is BookingProgress.NeedForAction.ReturnToMap
                ) {
                    exit()
                }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    // Collects the ids marked selected in the latest change list. If they differ from the ids
    // selected in the current response blocks, onMapLocationChanged runs again for the current
    // target, which reloads only while the zoom permits a fix price. Example: the blocks select
    // [a] and the changes select a and b, giving [a, b]; the lists differ, so a reload starts.
    // With no target yet, nothing happens.
    private fun listenInsuranceSelections() {
        insuranceSelectionObserver
            .observe()
            .flowOn(dispatchersProvider.default())
            .onEach { selectionList ->
                val insuranceIdList = selectionList.changes
                    .mapNotNull { selection ->
                        if (selection.selected) {
                            selection.insuranceId
                        } else {
                            null
                        }
                    }

                if (getInsuranceIdList() != insuranceIdList) {
                    fixPayload.value.currentTarget?.let { onMapLocationChanged(it) }
                }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    // Any tariff update closes the screen, whatever its method. This includes the HARD update that
    // loadInfo's error dialog publishes just before its own exit.
    private fun listenTariffUpdate() {
        carTariffsUpdateObserver
            .observe()
            .flowOn(dispatchersProvider.default())
            .onEach { exit() }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    // Builds the request before launching, so it captures the bonus flag current at call time. The
    // new job sets Progress, fetches on the default dispatcher, stores Done and then publishes the
    // booking parameters, with a refresh after each state change.
    private fun loadInfo(location: LatLon) {
        val data = FixInfoRequestData(
            carId = params.carId,
            tariffId = params.tariffId,
            coordinates = location,
            isBonusUsageEnabled = fixPayload.value.isBonusUsageEnabled
        )

        loadJob?.cancel()
        loadJob = launchWithStrategy(
            scope = viewModelScope,
            block = {
                synchronized(fixPayload) {
                    fixPayload.value = fixPayload.value.copy(
                        calculationState = FixCalculationState.Progress
                    )
                }
                refreshViews()

                val info = withContext(dispatchersProvider.default()) {
                    fixRepo.getInfo(data)
                }

                synchronized(fixPayload) {
                    fixPayload.value = fixPayload.value.copy(
                        calculationState = FixCalculationState.Done(info = info)
                    )
                }
                refreshViews()

                confirmationParamsPublisher.publish(
                    params = createBookingParams(
                        tariffId = info.tariffId,
                        confirmation = info.confirmation
                    )
                )
            },
            onError = {
                val errorData = when (it) {
                    is FixPriceCannotBeCalculatedException -> fixAddressSelectUiDataMapper.createError(
                        it.message,
                        important = true
                    )

                    is FixCoordinatesTooCloseException -> fixAddressSelectUiDataMapper.createError(
                        it.message,
                        important = false
                    )

                    else -> fixAddressSelectUiDataMapper.createError(important = true)
                }

                synchronized(fixPayload) {
                    // A price that cannot be calculated gives an important error with the
                    // exception message. Points that are too close give a non-important one with
                    // its message. Anything else gives an important error without a message. The
                    // result replaces the calculation state.
                    fixPayload.value = fixPayload.value.copy(
                        calculationState = errorData
                    )
                }
                refreshViews()

                if (it is ModularErrorException) {
                    // Modular errors also show a dialog through the base commands flow. Its retry
                    // action repeats the request for the same location; priceChanged forces a HARD
                    // tariff update and leaves the screen.
                    commands.tryEmit(
                        AddressSelectViewCommand.ShowError(
                            uiError = errorMapper.toUiError(error = it),
                            onActionClick = { value ->
                                if (value == "retry") {
                                    loadInfo(location)
                                } else if (value == "priceChanged") {
                                    carTariffsUpdatePublisher.publish(CarTariffsUpdateMethod.HARD)
                                    exit()
                                }
                            }
                        )
                    )
                }
            }
        )
    }

    // Stops if the action has no id or the mapper reports no updated toggle. Otherwise the blocks
    // are replaced first, so the switch shows its new value. Only the bonus switch also stores the
    // flag, reloads the price and publishes the choice to the profile. The flag is written before
    // loadInfo because loadInfo reads it when building the request.
    private fun onToggle(actionData : ControlUiBlockAction.Toggle) {
        val changes = getUpdatedChanges(actionData.actionId ?: return)

        val blockState = changes.itemUiBlockState as? ListItemUiBlockState.UpdatedToggle ?: return
        applyUpdatedItems(changes)

        if (actionData.actionId == SwitchActionId.BONUSES) {
            synchronized(fixPayload) {
                fixPayload.value = fixPayload.value.copy(isBonusUsageEnabled = blockState.newValue)
            }

            fixPayload.value.currentTarget?.let(::loadInfo)

            profileBonusUsageStatePublisher.publishBonusUsageEnabled(blockState.newValue)
        }
    }

    // Changes are computed against the blocks of a Done calculation, or against an empty list
    // otherwise.
    private fun getUpdatedChanges(id: SwitchActionId): ListUiBlockChanges =
        fixAddressSelectUiDataMapper.mapBlockChanges(
            uiBlocks = (fixPayload.value.calculationState as? FixCalculationState.Done)?.info?.uiData?.uiBlocks.orEmpty(),
            actionId = id
        )

    // Rebuilds all five parts of the state from both payloads in one copy; if the state holds no
    // value, nothing is written. Every refresh also emits a fix-area command, so the area is
    // redrawn or cleared even when nothing about it changed.
    private fun refreshViews() {
        state.value = state.value?.copy(
            resultUiData = buildResultData(),
            toolbarUiData = buildToolbarData(),
            contentUiData = buildListItems(),
            actionsUiData = buildItems(),
            addressPinUiData = buildPinData()
        )

        val circles = buildCircles()
        events.value = if (circles == null) {
            FixAddressSelectViewCommand.ClearFixArea
        } else {
            FixAddressSelectViewCommand.ShowFixArea(circles)
        }
    }

    // Only a Done calculation has blocks to replace; in other states the changes are dropped. The
    // nested copy swaps just the UI blocks and keeps the rest of the response, such as the tariff
    // and confirmation.
    private fun applyUpdatedItems(updatedItems: ListUiBlockChanges){
        val calculationState = fixPayload.value.calculationState
        if (calculationState !is FixCalculationState.Done) return
        synchronized(fixPayload) {
            fixPayload.value = fixPayload.value.copy(
                calculationState = calculationState.copy(
                    info = calculationState.info.copy(
                        uiData = calculationState.info.uiData.copy(
                            uiBlocks = updatedItems.uiBlocks
                        )
                    )
                )
            )
        }
        refreshViews()
    }
}
