/*
 * Drives the refueling screen of the current rent. It mirrors the rent flow into a view payload
 * and derives a loading flag and a refueling item from it. It emits one-shot commands for dialogs
 * and errors. Cancel and finish first show a confirmation dialog; its callback runs the interactor
 * on the default dispatcher and moves the payload from LOADING to DATA, or to ERROR with a retry.
 * Closing for waiting chooses between stopping the rent and closing the car by the parked state,
 * and it also publishes map padding and camera actions to the cars map.
 */
package ru.belnolor.gas_stations.presentation.refueling

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.car.domain.interactor.CarParkInteractor
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.gas_stations.R
import ru.belnolor.gas_stations.domain.analytics.RefuelEvents
import ru.belnolor.gas_stations.domain.interactor.CancelRefuelInteractor
import ru.belnolor.gas_stations.domain.interactor.FinishRefuelInteractor
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractor
import ru.belnolor.gas_stations.presentation.data.GasStationDataState
import ru.belnolor.gas_stations.presentation.delegate.VehicleInteractionDelegate
import ru.belnolor.gas_stations.presentation.refueling.mapper.RefuelingUiDataMapper
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isConnectionError
import ru.belnolor.util.extensions.isInterruptedError
import ru.belnolor.util.extensions.orZeroInt
import timber.log.Timber

internal class RefuelingViewModel(
    private val rentObserver: RentObserver,
    private val finishRefuelInteractor: FinishRefuelInteractor,
    private val cancelRefuelInteractor: CancelRefuelInteractor,
    private val dataMapper: RefuelingUiDataMapper,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    private val carParkInteractor: CarParkInteractor,
    private val errorMapper: ErrorUiMapper,
    private val vehicleInteractionDelegate: VehicleInteractionDelegate,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val gasStationsInteractor: GasStationsInteractor,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the raw inputs, the current rent and data state. viewState is derived from them only
     * in updateViewState, so every update here must be followed by that call.
     */
    private val viewPayload = createViewPayload(
        RefuelingViewPayload(
            currentRent = null,
            dataState = GasStationDataState.LOADING
        )
    )

    /**
     * Seeded with a value so the safe-call copy in updateViewState has something to copy; onInit
     * switches it to loading at once.
     */
    private val viewState = createLiveData(RefuelingViewState(isLoading = false, null))
    private val event = createEventLiveData<RefuelingViewCommand>()

    val stateLiveData get() = viewState
    val singleLiveEvent get() = event

    /**
     * Sets the payload to ERROR, refreshes the state, logs the error and emits ShowError. Only the
     * button with uid "retry" calls doOnRetry; any other button does nothing here.
     */
    private fun showError(error: Throwable, doOnRetry: () -> Unit) {
        viewPayload.update { copy(dataState = GasStationDataState.ERROR) }
        updateViewState()
        Timber.e(error)
        event.value = RefuelingViewCommand.ShowError(errorMapper.toUiError(error)) { buttonUid ->
            if (buttonUid == "retry") doOnRetry()
        }
    }

    /**
     * Unlike showError, this leaves the payload state unchanged. Accept retries closing with
     * RENT_ONLY when the error is a RentUpdateException and with MUTATOR_FIRST otherwise. Cancel
     * hides the vehicle interaction delegate.
     */
    private fun showErrorWithReasons(error: Throwable) {
        Timber.e(error)
        event.value = RefuelingViewCommand.ShowErrorWithReasons(
            items = dataMapper.mapErrors(error)
        ) { data ->
            data.dataId.runIfAccept {
                onCloseForWaitingClick(
                    if (error is RentUpdateException) RentMutateOrder.RENT_ONLY else RentMutateOrder.MUTATOR_FIRST
                )
            }
            data.dataId.runIfCancel { vehicleInteractionDelegate.hide() }
        }
    }

    /**
     * True only for a rent in Refuel.InProgress whose ride status is IN_WAITING; a null rent or
     * any other state gives false.
     */
    private fun isParked(): Boolean {
        val rent = viewPayload.value.currentRent
        return (rent?.state as? RentState.Refuel.InProgress)?.rideStatus == RentRideStatus.IN_WAITING
    }

    /**
     * Runs only from the accept dialog. On failure this same function is passed as the retry, so a
     * retry repeats the whole LOADING, cancel and DATA cycle.
     */
    private fun onConfirmCancelRefuelClick() {
        viewModelScope.launchWithStrategy({
            viewPayload.update { copy(dataState = GasStationDataState.LOADING) }
            updateViewState()
            withContext(dispatchersProvider.default) {
                cancelRefuelInteractor.cancelRefuel()
            }
            viewPayload.update { copy(dataState = GasStationDataState.DATA) }
            updateViewState()
        }, { error -> showError(error, ::onConfirmCancelRefuelClick) })
    }

    private fun onConfirmFinishRefuelClick() {
        viewModelScope.launchWithStrategy({
            viewPayload.update { copy(dataState = GasStationDataState.LOADING) }
            updateViewState()
            withContext(dispatchersProvider.default) {
                finishRefuelInteractor.finishRefuel()
            }
            // The updateViewState call below recomputes isLoading from DATA anyway, so the flag
            // ends up false either way.
            stateLiveData.value = stateLiveData.value?.copy(isLoading = false)
            viewPayload.update { copy(dataState = GasStationDataState.DATA) }
            updateViewState()
        }, { error -> showError(error, ::onConfirmFinishRefuelClick) })
    }

    /**
     * For a rent in Refuel.InProgress with a null petrolAmount, the item gets amount 0 through
     * orZeroInt. For any other rent state, or no rent, the item is null, while isLoading follows
     * the payload state alone.
     */
    private fun updateViewState() {
        val value = viewPayload.value
        val state = value.currentRent?.state as? RentState.Refuel.InProgress
        viewState.value = viewState.value?.copy(
            isLoading = value.dataState == GasStationDataState.LOADING,
            refuelingUiItem = state?.let {
                RefuelingViewState.RefuelingUiItem(
                    it.petrolType,
                    it.petrolAmount.orZeroInt(),
                    it.cardPin,
                    isParked()
                )
            }
        )
    }

    /**
     * Only tracks the tap and asks for confirmation; the cancel itself runs in
     * onConfirmCancelRefuelClick after the user accepts.
     */
    fun onCancelRefuelClick() {
        analytics.track(refuelEvents.paymentAndRefuelCancelButton())
        event.value = RefuelingViewCommand.ShowDialog(
            dialogData = dataMapper.createAcceptDialog(::onConfirmCancelRefuelClick)
        )
    }

    fun onFinishRefuelClick() {
        analytics.track(refuelEvents.refueledButton())
        event.value = RefuelingViewCommand.ShowDialog(
            dialogData = dataMapper.createConfirmDialog(::onConfirmFinishRefuelClick)
        )
    }

    /**
     * A parked rent is stopped and any other rent has its car closed, with a progress text shown
     * through the delegate during the call. MUTATOR_FIRST is the default; showErrorWithReasons may
     * pass RENT_ONLY.
     */
    fun onCloseForWaitingClick(order: RentMutateOrder = RentMutateOrder.MUTATOR_FIRST) {
        viewModelScope.launchWithStrategy(
            {
                if (isParked()) {
                    vehicleInteractionDelegate.show(resourceManager.getString(R.string.n))
                    carParkInteractor.stopRent(order)
                } else {
                    vehicleInteractionDelegate.show(resourceManager.getString(R.string.c))
                    carParkInteractor.closeCar(order)
                }
                vehicleInteractionDelegate.hide()
            }, { error ->
                if (error.isInterruptedError || error.isConnectionError) {
                    // Interrupted and connection errors become a retryable error and hide the
                    // delegate. The retry uses the default order, not the order this call
                    // received.
                    showError(error, { onCloseForWaitingClick() })
                    vehicleInteractionDelegate.hide()
                } else {
                    // For other errors the delegate stays shown and is given a handler that opens
                    // the reasons dialog later.
                    vehicleInteractionDelegate.setOnError { showErrorWithReasons(error) }
                }
            }
        )
    }

    /**
     * The bottom padding is the panel height plus space20, so a height of 300 publishes 300 +
     * space20. The map is then re-fitted with boundToStation.
     */
    fun setMapPadding(height: Int) {
        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetMapPadding(
                bottom = height + Spaces.space20
            )
        )
        boundToStation()
    }

    private fun boundToStation() {
        // Does nothing unless the current rent is in some Refuel state.
        val rentState = rentObserver.getCurrentRent()?.state as? RentState.Refuel ?: return
        viewModelScope.launchWithStrategy({
            // Either location can be null, because a missing station or car location makes the
            // safe-call chain yield null. The list is published as is.
            val stationLocation = gasStationsInteractor.getGasStation(rentState.stationId.value)?.position
            val carLocation = rentObserver.getCurrentRent()?.car?.location?.latLon
            carsMapActionsPublisher.publishAction(
                CarsMapAction.SetMapPosition(
                    listOf(stationLocation, carLocation),
                    true,
                    0.0,
                    Spaces.space32
                )
            )
        }, Timber.Forest::e)
    }

    /**
     * The screen shows loading until the rent flow emits. Each emission replaces currentRent and
     * sets DATA. An error in the flow logs it, sets ERROR and ends collection with no retry.
     */
    override fun onInit() {
        viewPayload.update { copy(dataState = GasStationDataState.LOADING) }
        updateViewState()
        analytics.track(refuelEvents.paymentAndRefueling())
        rentObserver.rentFlow.onEach {
            viewPayload.update {
                copy(currentRent = it, dataState = GasStationDataState.DATA)
            }
            updateViewState()
        }.catch { error ->
            Timber.e(error)
            viewPayload.update { copy(dataState = GasStationDataState.ERROR) }
            updateViewState()
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Resets the bottom padding to zero so the map does not keep the offset set in
        // setMapPadding.
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = 0))
    }
}
