/*
 * Drives the refuel card screen. A payload of load state and rent is the source of truth;
 * updateViewState turns it into a view state with a spinner flag and a card number. Each action
 * sets LOADING, runs an interactor on the default dispatcher, then sets DATA. If the interactor
 * fails, showError sets ERROR and emits a ShowError whose retry reruns the same action. Starting
 * refuel also navigates to refueling.
 */
package ru.belnolor.gas_stations.presentation.refuel_card

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.gas_stations.domain.analytics.RefuelEvents
import ru.belnolor.gas_stations.domain.interactor.CancelRideToGasStationInteractor
import ru.belnolor.gas_stations.domain.interactor.StartRefuelInteractor
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.gas_stations.presentation.data.GasStationDataState.DATA
import ru.belnolor.gas_stations.presentation.data.GasStationDataState.ERROR
import ru.belnolor.gas_stations.presentation.data.GasStationDataState.LOADING
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

class RefuelCardViewModel(
    private val startRefuelInteractor: StartRefuelInteractor,
    private val cancelRideToGasStationInteractor: CancelRideToGasStationInteractor,
    private val rentObserver: RentObserver,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<GasStationPath>,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Every write to this payload is wrapped in synchronized on the object itself and followed by
     * updateViewState.
     */
    private val viewPayload = createViewPayload(
        RefuelCardViewPayload(
            dataState = LOADING,
            rent = null
        )
    )

    /**
     * Starts with no spinner and an empty card number until onInit copies in the current rent.
     */
    val stateLiveData = createMutableLiveData(
        RefuelCardViewState(
            isLoading = false,
            cardNumber = ""
        )
    )
    val commands = createEventLiveData<RefuelCardViewCommand>()

    override fun onInit() {
        analytics.track(refuelEvents.fuelCard())
        // The rent is read synchronously. updateViewState runs only after DATA is set, so LOADING
        // never reaches the view here.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                rent = rentObserver.getCurrentRent(),
                dataState = DATA
            )
        }
        updateViewState()
    }

    /**
     * isLoading is true only for LOADING, so both ERROR and DATA hide the spinner. A missing rent,
     * refuel or card number gives an empty string.
     */
    private fun updateViewState() {
        val payload = viewPayload.value
        stateLiveData.value = stateLiveData.value?.copy(
            isLoading = payload.dataState == LOADING,
            cardNumber = payload.rent?.refuel?.cardNumber.orEmpty(),
        )
    }

    fun onCancelRideClick() {
        cancelRideToGasStation()
    }

    private fun cancelRideToGasStation() {
        // If the interactor throws, the DATA step is skipped. showError then gets this function as
        // its retry action.
        viewModelScope.launchWithStrategy({
            synchronized(viewPayload) {
                viewPayload.value = viewPayload.value.copy(dataState = LOADING)
            }
            updateViewState()

            // Only the interactor call moves to the default dispatcher. withContext returns to the
            // launch context for the updates that follow.
            withContext(dispatchersProvider.default()) {
                cancelRideToGasStationInteractor.cancelRideToGasStation()
            }

            synchronized(viewPayload) {
                viewPayload.value = viewPayload.value.copy(dataState = DATA)
            }
            updateViewState()
        }, { e -> showError(e, ::cancelRideToGasStation) })
    }

    fun onFoundCardClick() {
        // Follows the same LOADING, call, DATA sequence as cancelling. A failure retries through
        // onFoundCardClick.
        viewModelScope.launchWithStrategy({
            synchronized(viewPayload) {
                viewPayload.value = viewPayload.value.copy(dataState = LOADING)
            }
            updateViewState()

            withContext(dispatchersProvider.default()) {
                startRefuelInteractor.startRefuel()
            }

            synchronized(viewPayload) {
                viewPayload.value = viewPayload.value.copy(dataState = DATA)
            }
            updateViewState()

            // Reached only when startRefuel returned without throwing.
            coordinator.navigate(GasStationPath.Refueling)
        },{ e -> showError(e, ::onFoundCardClick) })
    }

    fun onSeemsSomeoneTookCard() {
        // The payload is left unchanged; the screen only gets a notice.
        analytics.track(refuelEvents.fuelCardNotFoundButton())
        commands.value = RefuelCardViewCommand.ShowSeemsSomeoneTookCard
    }

    /**
     * Shared failure path: marks ERROR, logs the throwable at debug level, and sends the mapped UI
     * error with an action callback.
     */
    private fun showError(e: Throwable, doOnRetry: () -> Unit) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(dataState = ERROR)
        }
        updateViewState()

        Timber.d(e)

        commands.value = RefuelCardViewCommand.ShowError(
            uiError = errorMapper.toUiError(e),
            {
                // Only the "retry" key reruns the failed action. Any other key is ignored, and the
                // payload stays in ERROR.
                if (it == "retry") {
                    doOnRetry.invoke()
                }
            }
        )
    }

    /**
     * Does the same as onCancelRideClick.
     */
    fun onCancelRideRetry() {
        cancelRideToGasStation()
    }
}
