/*
 * Runs a paged list of fines for one screen. A Pager fetches pages of PAGE_SIZE_FINES items on the
 * io scheduler, maps them to UI data and delivers each load state on the main scheduler, and
 * distributeState folds every state into the single uiState LiveData. The Failed state instead
 * sends a one-shot ShowError action whose retry callback restarts loading. onPrepare logs the
 * screen event, starts the first refresh and refreshes again on every debt payment status update.
 * Item taps go to the coordinator as detail or payment routes.
 */
package ru.belnolor.trips.presentation.fines

import androidx.lifecycle.MutableLiveData
import b50.ErrorMapper
import fa0.DebtPayStatusObserver
import iq1.FinesEvents
import jq1.Fine
import jq1.PaymentStatus
import k40.Pager
import kq1.FinesInteractor
import kt1.Schedulers
import mq1.FinesRoute
import mq1.NavigationMapper
import nm.subscribeBy
import o90.Coordinator
import rm1.IsUserB2bStatusInteractor
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import s90.ActionEvents
import sq1.FinesUiState
import t90.actionsOf
import t90.stateOf
import uq1.FinesMapper
import xf1.FinesParams
import xq.Analytics
import zt1.Logs

internal class FinesViewModel constructor(
    private val params: FinesParams,
    private val finesInteractor: FinesInteractor,
    private val schedulers: Schedulers,
    private val finesMapper: FinesMapper,
    private val errorMapper: ErrorMapper,
    private val coordinator: Coordinator<FinesRoute>,
    private val navigationMapper: NavigationMapper,
    private val debtPayStatusObserver: DebtPayStatusObserver,
    private val analytics: Analytics,
    private val events: FinesEvents,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
) : BaseRxViewModel() {

    private companion object {
        /**
         * Key under which the payment status subscription is registered with addJob.
         */
        const val JOB_STATUS = "status"

        /**
         * Action id compared in the ShowError callback; any other id is ignored.
         */
        const val ACTION_RETRY = "retry"
        /**
         * Passed both as the pager's page size and as the count sent to loadFines, so the two
         * always agree.
         */
        const val PAGE_SIZE_FINES = 15
    }

    /**
     * Header and paid tab are shown only for a Specific source; isLoading starts true so a spinner
     * shows before the pager reports its first state.
     */
    val uiState: MutableLiveData<FinesUiState> = stateOf(
        FinesUiState(
            isB2b = isUserB2bStatusInteractor.isUserB2b,
            isHeaderVisible = params.source is FinesParams.Source.Specific,
            isPaidTabVisible = params.source is FinesParams.Source.Specific,
            fines = emptyList(),
            isLoading = true,
            isEmpty = false,
            isError = false
        )
    )
    val actions: ActionEvents<FinesAction> = actionsOf()

    /**
     * For a non-Specific source the id sent to loadFines is an empty string. Loaded replaces the
     * whole fines list with all items so far and keeps the isEmpty and isError flags as they were.
     */
    private val loader = Pager(
        pageSize = { PAGE_SIZE_FINES },
        loadPage = { pageNumber ->
            val id = (params.source as? FinesParams.Source.Specific)?.id.orEmpty()
            finesInteractor.loadFines(pageNumber, PAGE_SIZE_FINES, id)
                .map(finesMapper::toFinesUiData)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
        },
        distributeState = { state ->
            when (state) {
                is Pager.State.Loading -> uiState.value = uiState.value?.copy(
                    fines = emptyList(),
                    isLoading = true,
                    isEmpty = false,
                    isError = false,
                )

                is Pager.State.Loaded -> uiState.value = uiState.value?.copy(
                    fines = finesMapper.toFinesUiDataPaged(state.items, state.isLast),
                    isLoading = false,
                )

                is Pager.State.Error -> uiState.value = uiState.value?.let { current ->
                    Logs.logger.e(state.error)
                    // The log call and the copy run only when a current state exists; if uiState
                    // holds null, null is assigned back.
                    current.copy(
                        fines = emptyList(),
                        isLoading = false,
                        isEmpty = false,
                        isError = true,
                    )
                }

                is Pager.State.Failed -> {
                    // Unlike Error, this branch leaves uiState untouched and reports through an
                    // action; a retry calls reload, which is loader.load rather than refresh.
                    Logs.logger.e(state.error)
                    actions.emit(
                        action = FinesAction.ShowError(
                            error = errorMapper.toErrorState(state.error),
                            action = { actionId -> if (actionId == ACTION_RETRY) reload() }
                        )
                    )
                }

                is Pager.State.Empty -> uiState.value = uiState.value?.copy(
                    fines = emptyList(),
                    isLoading = false,
                    isEmpty = true,
                    isError = false,
                )
            }
        }
    )

    override fun onPrepare() {
        super.onPrepare()
        analytics.track(events.event)
        loader.refresh()
        // Each status emission triggers a full refresh; errors are only logged, so the list keeps
        // its current content.
        addJob(
            debtPayStatusObserver.observe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeBy(
                    onError = Logs.logger::e,
                    onNext = { loader.refresh() }
                ),
            JOB_STATUS
        )
    }

    override fun onCleared() {
        // The pager is cleared before the base class tears down its jobs.
        loader.clear()
        super.onCleared()
    }

    /**
     * Retry uses loader.load, while refresh uses loader.refresh; both are exposed so the screen
     * can choose either.
     */
    fun retry() {
        reload()
    }

    fun refresh() {
        loader.refresh()
    }

    fun onFineClick(fine: Fine) {
        coordinator.navigate(navigationMapper.toDetails(fine))
    }

    /**
     * paymentToken is an empty string whenever the fine's status is not Payable.
     */
    fun openPayment(fine: Fine) {
        coordinator.navigate(
            navigationMapper.toPayment(
                fineId = fine.id,
                fineType = fine.type,
                paymentToken = (fine.status as? PaymentStatus.Payable)?.paymentToken.orEmpty()
            )
        )
    }

    private fun reload() {
        loader.load()
    }
}
