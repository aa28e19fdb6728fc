/*
 * Drives the fines list screen: it loads fines page by page through a cursor, keeps the result in
 * a private state flow and republishes a derived footer state and one-off error effects for the
 * UI. Every change to the private state is followed by updateFooterState, which rebuilds the list
 * items through the mapper, so the two flows stay in step. Loads start on initialization, on
 * refresh or load-more actions, on a fine overlay event, on a fine payment result and when the
 * fines tab is reselected after a load failed while another tab was shown.
 */
package ru.belnolor.rents_history.presentation.fines

import androidx.lifecycle.LifecycleOwner
import da0.DebtType
import da0.PaymentResult
import da0.PaymentSource
import fa0.DebtsUnpaidPayResultObserver
import ga0.PaymentRequest
import ka0.PaymentOverlayObserver
import ka0.PaymentOverlayPublisher
import kt1.DispatchersProvider
import it1.CoroutineRunner
import lt1.orFalse
import o90.Coordinator
import me1.FinesRoute
import me1.NavigationMapper
import ee1.FinesInteractor
import le1.RentsUnpaidDataPublisher
import ke1.RentsSelectedTabsObserver
import ve1.FinesUiDataMapper
import pe1.RentsHistoryActionProcessor
import je1.FineItem
import je1.PayInfo
import dt1.UiEvent
import dt1.ListItem
import ue1.FinesState
import ue1.FooterState
import z30.RentsHistoryAction
import t90.EffectChannels
import t90.StateFlows
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.core.viewmodel.BaseViewModel

/**
 * The coroutine runner is shared with the base class and runs every load and subscription; the IO
 * dispatcher is used only around the interactor call.
 */
internal class FinesViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<FinesRoute>,
    private val finesInteractor: FinesInteractor,
    private val rentsUnpaidDataPublisher: RentsUnpaidDataPublisher,
    private val rentsSelectedTabsObserver: RentsSelectedTabsObserver,
    private val finesUiDataMapper: FinesUiDataMapper,
    private val navigationMapper: NavigationMapper,
    private val debtsUnpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val rentsHistoryActionProcessor: RentsHistoryActionProcessor,
    private val paymentOverlayPublisher: PaymentOverlayPublisher,
    private val paymentOverlayObserver: PaymentOverlayObserver,
) : BaseViewModel(coroutineRunner) {

    /**
     * A null nextCursor makes the next load fetch the first page and replace items, while a
     * non-null cursor makes it append; pendingReload marks a load that failed while another tab
     * was selected.
     */
    private val state = StateFlows.create(
        FinesState(
            items = emptyList(),
            isLoading = false,
            isRefreshing = false,
            isError = false,
            pendingReload = false,
            nextCursor = null,
            payingItemId = null,
            isPaying = false,
        ),
    )

    /**
     * Carries one-off error messages, sent by loadData and by observePaymentResult.
     */
    val effects = EffectChannels.create<FinesEffect>()

    /**
     * Built once from the initial state, which is empty and not loading; after that only
     * updateFooterState writes it.
     */
    val footerState = StateFlows.createUi(
        FooterState(
            items = buildFinesItems(),
            isLoading = state.value.isLoading,
            isError = state.value.isError,
            hasData = hasSelectedFines(),
        ),
    )

    /**
     * These subscriptions start at construction, before onInitialize, so a tab switch or overlay
     * event is seen even before the first load.
     */
    init {
        observeSelectedTab()
        observePaymentOverlay()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        paymentOverlayPublisher.publish(DebtType.FINE)
    }

    override fun onInitialize() {
        super.onInitialize()
        // Loading is marked before the request so the footer shows progress at once; the payment
        // result subscription starts only here, after the first load was launched.
        state.value = state.value.copy(isLoading = true)
        updateFooterState()
        loadData()
        observePaymentResult()
    }

    fun refreshFines() {
        // Fetches the next page only: with nextCursor null, meaning no load has finished yet or no
        // further page exists, it returns, and a non-null cursor makes loadData append; a running
        // refresh also blocks it.
        if (state.value.isRefreshing || state.value.nextCursor == null) return
        state.value = state.value.copy(isRefreshing = true, isError = false)
        updateFooterState()
        loadData()
    }

    /**
     * Routes by payload type first; only when the payload is none of those is the action compared
     * with the mapper's refresh and load-more actions, and any other action is dropped.
     */
    fun handleEvent(data: UiEvent) {
        when (val payload = data.payload) {
            is FineItem -> coordinator.navigate(navigationMapper.route(payload))
            is PayInfo -> {
                // Further pay taps are ignored while a payment is in progress; otherwise the
                // processor chooses between navigating to pay info and showing the overlay.
                if (state.value.isPaying) return
                rentsHistoryActionProcessor.pay(
                    payInfo = payload,
                    onNavigatePayInfo = { applyPayInfo(payload) },
                    onShowPaymentOverlay = { paymentOverlayPublisher.show(DebtType.FINE) },
                )
            }
            is RentsHistoryAction -> rentsHistoryActionProcessor.process(payload)
            else -> when (data.action) {
                // A full reload clears the current cursor, so it replaces the list from the first
                // page.
                finesUiDataMapper.refreshAction() -> {
                    state.value = state.value.copy(isLoading = true, isError = false, nextCursor = null)
                    updateFooterState()
                    loadData()
                }
                finesUiDataMapper.loadMoreAction() -> {
                    // Unlike refreshFines this needs no cursor: with nextCursor null the load
                    // fetches the first page and replaces the list.
                    if (state.value.isRefreshing) return
                    state.value = state.value.copy(isRefreshing = true, isError = false)
                    updateFooterState()
                    loadData()
                }
            }
        }
    }

    /**
     * Stores the item id so the mapper can mark that row as being paid, then opens the payment
     * route with the fine type and the history source.
     */
    private fun applyPayInfo(payInfo: PayInfo) {
        state.value = state.value.copy(payingItemId = payInfo.id)
        updateFooterState()
        coordinator.navigate(
            FinesRoute.PayInfo(
                PaymentRequest(
                    debtType = DebtType.FINE,
                    paymentSource = PaymentSource.HISTORY,
                    id = payInfo.id,
                    number = payInfo.number,
                    extras = payInfo.extras,
                ),
            ),
        )
    }

    private fun updateFooterState() {
        // The footer error shows only when nothing is loaded; with items on screen a failure is
        // reported through a ShowError effect instead.
        footerState.value = footerState.value.update(
            items = buildFinesItems(),
            isLoading = state.value.isLoading,
            isError = state.value.isError && state.value.items.isEmpty(),
            hasData = hasSelectedFines(),
        )
    }

    private fun hasSelectedFines(): Boolean = state.value.items.isNotEmpty().orFalse()

    private fun buildFinesItems(): List<ListItem> {
        // hasMore is false for both a null and an empty cursor.
        return finesUiDataMapper.map(
            items = state.value.items,
            isLoading = state.value.isLoading,
            isError = state.value.isError,
            hasMore = !state.value.nextCursor.isNullOrEmpty(),
            payingItemId = state.value.payingItemId,
            isPaying = state.value.isPaying,
        )
    }

    /**
     * The cursor is read when the request starts and again when the result arrives, and the value
     * at arrival decides replace or append. Example: a first load with a null cursor returns fines
     * A and B with cursor c1 and replaces the list; the next load sends c1, gets C with no cursor
     * info, gives A, B, C and stores null, which ends paging.
     */
    private fun loadData() {
        coroutineRunner.launch(
            block = {
                val page = withContext(dispatchersProvider.io()) {
                    finesInteractor.loadFines(state.value.nextCursor)
                }
                val cursorInfo = page.cursorInfo
                state.value = state.value.copy(
                    items = if (state.value.nextCursor == null) {
                        page.items
                    } else {
                        state.value.items + page.items
                    },
                    isLoading = false,
                    isRefreshing = false,
                    isError = false,
                    nextCursor = cursorInfo?.nextCursor,
                )
                rentsUnpaidDataPublisher.publish(page.unpaidDebts)
                updateFooterState()
            },
            catchBlock = {
                if (rentsSelectedTabsObserver.get() != FinesTabId) {
                    // Reload once the fines tab gets selected again
                    state.value = state.value.copy(
                        isLoading = false,
                        isRefreshing = false,
                        isError = false,
                        pendingReload = true,
                    )
                    updateFooterState()
                } else {
                    // On the fines tab the failure is shown; the cursor is kept, so a later load
                    // asks for the same page again.
                    state.value = state.value.copy(
                        isLoading = false,
                        isRefreshing = false,
                        isError = true,
                        pendingReload = false,
                    )
                    updateFooterState()
                    // With an empty list the footer already shows the error, so the effect is sent
                    // only when items remain.
                    if (state.value.items.isNotEmpty()) {
                        effects.send(FinesEffect.ShowError(finesUiDataMapper.loadErrorMessage()))
                    }
                }
            },
            debugTag = "fines_data",
        )
    }

    private fun observePaymentOverlay() {
        coroutineRunner.launch(
            block = {
                paymentOverlayObserver.events
                    .filter { it == DebtType.FINE }
                    .onEach {
                        // Resets the cursor but keeps the current items, which stay visible until
                        // the first page replaces them.
                        state.value = state.value.copy(isLoading = true, nextCursor = null)
                        updateFooterState()
                        loadData()
                    }
                    .launchIn(this)
            },
            debugTag = "debts_payment_overlay",
        )
    }

    /**
     * Results without an id, or whose id matches no loaded fine, are skipped.
     */
    private fun observePaymentResult() {
        coroutineRunner.launch(
            block = {
                debtsUnpaidPayResultObserver.results
                    .filter { it.id != null }
                    .onEach { result ->
                        val item = state.value.items.firstOrNull { it.id == result.id } ?: return@onEach
                        // Any result other than success or failure only clears the paying flags
                        // and does not reload.
                        when (result) {
                            is PaymentResult.Success -> {
                                // A completed payment clears the paying flags and reloads the list
                                // from the first page, so another payment can start.
                                state.value = state.value.copy(
                                    isLoading = true,
                                    nextCursor = null,
                                    payingItemId = null,
                                    isPaying = false,
                                )
                                updateFooterState()
                                loadData()
                            }
                            is PaymentResult.Failure -> {
                                // The error is sent before the state reset and the reload.
                                effects.send(FinesEffect.ShowError(finesUiDataMapper.paymentErrorMessage()))
                                state.value = state.value.copy(
                                    isLoading = true,
                                    nextCursor = null,
                                    payingItemId = null,
                                    isPaying = false,
                                )
                                updateFooterState()
                                loadData()
                            }
                            else -> {
                                state.value = state.value.copy(payingItemId = null, isPaying = false)
                                updateFooterState()
                            }
                        }
                    }
                    .launchIn(this)
            },
            debugTag = "debts_payment_result",
        )
    }

    private fun observeSelectedTab() {
        coroutineRunner.launch(
            block = {
                rentsSelectedTabsObserver.tabs
                    .onEach { tab ->
                        if (tab == FinesTabId && state.value.pendingReload) {
                            // Items are cleared as well as the cursor, so the tab shows a plain
                            // loading state instead of stale rows; without pendingReload,
                            // selecting the tab does not reload.
                            state.value = state.value.copy(
                                isLoading = true,
                                isRefreshing = false,
                                isError = false,
                                pendingReload = false,
                                items = emptyList(),
                                nextCursor = null,
                            )
                            updateFooterState()
                            loadData()
                        }
                    }
                    .launchIn(this)
            },
            debugTag = "selected_tabs_fines_subscription",
        )
    }

    /**
     * FinesTabId is compared with the current tab from rentsSelectedTabsObserver.get() in loadData
     * and with each tab emission.
     */
    private companion object {
        const val FinesTabId = "id_tab_fines"
    }
}
