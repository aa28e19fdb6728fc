/*
 * Drives a map screen where the user picks a point and gets a fixed price for a car, building on
 * the shared address-select view model. Map moves decide whether the zoom is high enough for a
 * fixed price. Location changes then ask FixRepo for price info on a background dispatcher and
 * store the outcome in viewPayload. Every change to viewPayload has to be followed by
 * refreshState, which rebuilds the LiveData screen state through FixAddressSelectUiDataMapper and
 * emits a fix-area command. Flow listeners started in initialize react to booking progress,
 * insurance selections and tariff updates.
 */
package ru.belnolor.fix.presentation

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
import ru.belnolor.car.domain.interactor.CarTariffsUpdateTrigger
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsPublisher
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.fix.data.repo.FixRepo
import ru.belnolor.fix.domain.entity.FixInfoRequestData
import ru.belnolor.fix.domain.exceptions.FixCoordinatesTooCloseException
import ru.belnolor.fix.domain.exceptions.FixPriceCannotBeCalculatedException
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.data.FixCalculationState
import ru.belnolor.fix.presentation.mapper.FixAddressSelectUiDataMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Keeps the fix-specific state (zoom eligibility, calculation result, current target) in its own
 * payload and passes the rest to BaseAddressSelectViewModel, whose addressViewPayload the pin and
 * fix-area builders also read.
 */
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
    private val carTariffsUpdateTrigger: CarTariffsUpdateTrigger,
    private val insuranceWorker: InsuranceWorker,
    private val carTariffsUpdateObserver: CarTariffsUpdateObserver,
    private val confirmationParamsPublisher: ConfirmationParamsPublisher,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
    regionsInteractor: RegionsInteractor,
) : BaseAddressSelectViewModel(
    startParams = params,
    geoZonesInteractor = geoZonesInteractor,
    geoZonesMapper = mapZonesMapper,
    addressRestrictionValidator = addressRestrictionValidator,
    addressSearchObserver = addressSearchObserver,
    userLocationInteractor = userLocationInteractor,
    dispatchersProvider = dispatchersProvider,
    permissionsChecker = permissionsChecker,
    regionsInteractor = regionsInteractor,
    coroutineRunner = coroutineRunner,
) {

    // The threshold is compared with >=, so a zoom of exactly 12.2 allows calculation while 12.19
    // does not.
    private companion object {
        // Minimum map zoom at which a fixed price is calculated
        const val ZOOM_FOR_FIX = 12.2f
    }

    // Holds only the latest price request, so a new target or an ineligible zoom can cancel a
    // request that is still running.
    private var loadingJob: Job? = null

    // Starts as not eligible, in Progress and without a target, so nothing is requested until the
    // map reports a move and a location.
    private val viewPayload = createViewPayload<FixAddressSelectViewPayload>(
        initialValue = FixAddressSelectViewPayload(
            allowedForFix = false,
            calculationState = FixCalculationState.Progress,
            currentTarget = null,
        )
    )

    // Declared after viewPayload on purpose: property initializers run in order, and every build
    // function reads viewPayload.get(), which must already exist here.
    val stateLiveData = createMutableLiveData(
        value = FixAddressSelectViewState(
            selectResultData = buildResultData(),
            toolbarData = buildToolbarData(),
            itemsData = buildFixMarkers(),
            extraItems = buildExtraItems(),
            pinData = buildPinData(),
        )
    )

    // Screen-specific commands, kept apart from the base commands() flow that carries error
    // dialogs; refreshState writes to it on every refresh.
    val commandEvent = createSingleLiveEvent<FixAddressSelectViewCommand>()

    // The fix area and the pin combine both payloads, while the other builders read only the fix
    // payload (plus start params for the toolbar).
    private fun buildFixArea() = fixAddressSelectUiDataMapper.buildFixArea(
        baseViewPayload = viewPayload.get(),
        selectPayload = addressViewPayload().get()
    )

    private fun buildPinData() = fixAddressSelectUiDataMapper.buildAddressPin(
        viewPayload = viewPayload.get(),
        selectPayload = addressViewPayload().get()
    )

    private fun buildResultData() = fixAddressSelectUiDataMapper.buildSelectResult(
        viewPayload = viewPayload.get(),
    )

    private fun buildToolbarData() = fixAddressSelectUiDataMapper.buildToolbar(
        viewPayload = viewPayload.get(),
        startParams = params
    )

    private fun buildFixMarkers() = fixAddressSelectUiDataMapper.buildItems(
        viewPayload = viewPayload.get(),
        markerId = "fix",
    )

    private fun buildExtraItems() = fixAddressSelectUiDataMapper.buildActions(
        viewPayload = viewPayload.get()
    )

    // Selected insurance ids are read from the UI blocks of a finished calculation; in Progress,
    // an error state, or when info or uiData is null, the worker gets an empty list.
    private fun collectInsurances(): List<String> = insuranceWorker.collectSelectedIds(
        insuranceUiBlocks = when (val calculationState = viewPayload.get().calculationState) {
            is FixCalculationState.Done -> calculationState.info?.uiData?.uiBlocks
            else -> null
        } ?: emptyList()
    )

    // Every click reaches commonActionProcessor first; only an Ok action carrying bookActionId can
    // open booking.
    private fun handleActionClick(data: ClickData) {
        commonActionProcessor.process(data)

        val payload = viewPayload.get()
        val calculationState = payload.calculationState
        val fixInfo = (calculationState as? FixCalculationState.Done)?.info

        when (val action = data.payload) {
            is UiBlockAction.Ok -> when (action.actionId) {
                // fixInfo is null unless the state is Done with info, so tapping book during
                // loading or after an error does nothing.
                fixAddressSelectUiDataMapper.bookActionId -> if (fixInfo != null) {
                    commandEvent.value = FixAddressSelectViewCommand.ShowBooking(
                        createBookingParams(tariffId = fixInfo.tariffId, confirmation = fixInfo.confirmation)
                    )
                } else {
                    // do nothing
                }

                else -> {
                    // do nothing
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    // flowOn moves only the upstream observe() to the background dispatcher; onEach, and so
    // close(), runs in viewModelScope's context. catch sits after onEach, so it also stops
    // failures thrown by the handler, ending the collection instead of the scope.
    private fun listenBookingProgress() {
        bookingProgressObserver.observe()
            .flowOn(dispatchersProvider.background())
            .onEach { progress ->
                when (progress) {
                    is BookingProgress.Finished,
                    is BookingProgress.NeedForAction.ReturnToMap -> close()

                    else -> {
                        // do nothing
                    }
                }
            }
            .catch { Timber.a.c(it) }
            .launchIn(viewModelScope)
    }

    // Recalculates the price for the current target when the insurance selection differs from the
    // ids held by the finished calculation, since the booking params include those ids.
    private fun listenInsuranceSelections() {
        insuranceSelectionObserver.observeSelections()
            .flowOn(dispatchersProvider.background())
            .onEach { result ->
                val selectedInsurances = result.changes.mapNotNull { item -> if (item.isSelected) item.insuranceId else null }
                // List equality is order-sensitive: selections [a, b] against collected [a, b]
                // skip the reload, while [b, a] triggers one.
                if (collectInsurances() == selectedInsurances) return@onEach

                viewPayload.get().currentTarget?.let { location ->
                    onLocationChanged(location)
                }
            }
            .catch { Timber.a.c(it) }
            .launchIn(viewModelScope)
    }

    // Any emitted tariff update closes the screen; the emitted value is ignored.
    private fun listenTariffUpdates() {
        carTariffsUpdateObserver.observeUpdates()
            .flowOn(dispatchersProvider.background())
            .onEach { close() }
            .catch { Timber.a.c(it) }
            .launchIn(viewModelScope)
    }

    // The request always pairs the start params' order type and car id with the given location, so
    // each retry re-sends the same target.
    private fun loadInfo(location: LatLon) {
        val requestData = FixInfoRequestData(
            orderType = params.orderType,
            carId = params.carId,
            location = location
        )
        loadingJob?.cancel()
        // On success the state goes Progress, then Done, and the booking params are published.
        // Failures map to error states: a price that cannot be calculated shows its message and
        // allows retry, coordinates that are too close show their message without retry, and
        // anything else gets a generic retryable state.
        loadingJob = viewModelScope.launchWithStrategy(
            action = {
                viewPayload.update { old ->
                    old.copy(calculationState = FixCalculationState.Progress)
                }
                refreshState()
                val fixInfo = withContext(dispatchersProvider.background()) {
                    // Only the repository call leaves the scope's dispatcher; the payload updates
                    // and refreshState around it stay there, because LiveData values must be set
                    // on the main thread.
                    fixRepo.getFixInfo(requestData)
                }
                viewPayload.update { old ->
                    old.copy(calculationState = FixCalculationState.Done(fixInfo))
                }
                refreshState()
                confirmationParamsPublisher.publish(
                    createBookingParams(fixInfo.tariffId, fixInfo.confirmation)
                )
            },
            error = {
                val calculationState = when (it) {
                    is FixPriceCannotBeCalculatedException ->
                        fixAddressSelectUiDataMapper.createErrorState(message = it.message, retry = true)

                    is FixCoordinatesTooCloseException ->
                        fixAddressSelectUiDataMapper.createErrorState(message = it.message, retry = false)

                    else ->
                        fixAddressSelectUiDataMapper.createErrorState(retry = true)
                }
                viewPayload.update { old ->
                    old.copy(calculationState = calculationState)
                }
                refreshState()

                if (it is ModularErrorException) {
                    // A ModularErrorException also gets a dialog through the base command flow. A
                    // "retry" result repeats loadInfo for the same location; results other than
                    // "retry" and "priceChanged" are ignored.
                    commands().tryEmit(
                        AddressSelectViewCommand.ShowError(
                            error = errorMapper.toUiError(
                                error = it,
                                retryable = true
                            ),
                            onResult = { result ->
                                when (result) {
                                    "retry" -> loadInfo(location)
                                    "priceChanged" -> {
                                        // A price change forces a hard tariff update before the
                                        // screen is closed.
                                        carTariffsUpdateTrigger.triggerUpdate(CarTariffsUpdateMethod.HARD)
                                        close()
                                    }
                                }
                            }
                        )
                    )
                }
            }
        )
    }

    // The LiveData does not watch the payloads, so this must run after each viewPayload update or
    // the screen keeps showing stale data; all five sections are rebuilt together.
    private fun refreshState() {
        stateLiveData.value = stateLiveData.value?.copy(
            selectResultData = buildResultData(),
            toolbarData = buildToolbarData(),
            itemsData = buildFixMarkers(),
            extraItems = buildExtraItems(),
            pinData = buildPinData(),
        )
        // A command is emitted on every refresh, even when nothing changed: ShowFixArea when the
        // mapper returns an area, otherwise ClearFixArea.
        commandEvent.value = buildFixArea()?.let(FixAddressSelectViewCommand::ShowFixArea)
            ?: FixAddressSelectViewCommand.ClearFixArea
    }

    // Used both for the ShowBooking command and for publishing after a successful load, so both
    // carry the insurance ids selected at that moment and the session id from the start params.
    private fun createBookingParams(tariffId: String, confirmation: String) = BookingConfirmationStartParams(
        tariffId = tariffId,
        confirmation = confirmation,
        orderType = params.orderType,
        insuranceIds = collectInsurances(),
        source = BookingConfirmationSource.Fix(
            moduleSessionId = params.moduleSessionId
        )
    )

    // The base setup runs first; the three listeners then live in viewModelScope until the view
    // model is cleared.
    override fun initialize() {
        super.initialize()
        listenBookingProgress()
        listenInsuranceSelections()
        listenTariffUpdates()
    }

    // Adds paid zones to whatever the base filter returns.
    override fun filterGeoZones(): List<GeoZoneType> {
        return super.filterGeoZones() + GeoZoneType.Paid
    }

    // The target is recorded and the screen refreshed before loading, so the pin moves at once.
    // allowedForFix here is the value last set by onMapMoved.
    override fun onLocationChanged(location: LatLon) {
        super.onLocationChanged(location)
        viewPayload.update { old -> old.copy(currentTarget = location) }
        refreshState()

        val payload = viewPayload.get()
        if (!payload.allowedForFix) {
            loadingJob?.cancel()
        } else {
            // loadInfo cancels the previous job before replacing loadingJob, so only the latest
            // request decides calculationState.
            loadInfo(location)
        }
    }

    // Clicks go only to handleActionClick; the base onClick is not called.
    override fun onClick(data: ClickData) {
        handleActionClick(data)
    }

    // Rebuilds after the base refresh because the pin and fix area read addressViewPayload as
    // well.
    override fun onRefresh() {
        super.onRefresh()
        refreshState()
    }

    // Skips the update when the map reports the target already recorded by onLocationChanged and
    // the zoom stays on the same side of ZOOM_FOR_FIX, so re-centring on the same point keeps the
    // finished calculation instead of resetting it to Progress.
    override fun onMapMoved(location: LatLon, zoom: Float, containsLocation: Boolean) {
        val payload = viewPayload.get()
        // Example: with a recorded target and allowedForFix false, a move to the same point at
        // zoom 12.0 returns early, while the same point at zoom 12.5 goes on and flips
        // allowedForFix to true.
        if (payload.currentTarget == location && payload.allowedForFix == (zoom >= ZOOM_FOR_FIX)) return

        super.onMapMoved(location, zoom, containsLocation)
        // Each processed move resets the calculation to Progress, which stays until a later
        // loadInfo outcome replaces it.
        viewPayload.update { old ->
            old.copy(
                allowedForFix = (zoom >= ZOOM_FOR_FIX),
                calculationState = FixCalculationState.Progress
            )
        }
        refreshState()
    }
}
