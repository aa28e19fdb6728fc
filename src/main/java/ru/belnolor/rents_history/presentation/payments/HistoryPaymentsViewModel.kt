/*
 * Shows a paged payment history list and keeps it in step with payment and tab events. Raw loading
 * state lives in payloadFlow, and every change to it is followed by updateState, which maps it
 * through uiDataMapper into stateFlow for the UI. loadData fetches the page named by nextPageLink
 * and either replaces or extends the list. Clicks, retries, overlay events, pay results and tab
 * switches all work by editing payloadFlow and then calling updateState and, where needed,
 * loadData, so their order of calls follows the same pattern.
 */
package ru.belnolor.rents_history.presentation.payments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.rents_history.data.interactor.HistoryPaymentsInteractor
import ru.belnolor.rents_history.domain.entity.HistoryPaymentItem
import ru.belnolor.rents_history.domain.entity.PayInfo
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsObserver
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataPublisher
import ru.belnolor.rents_history.navigation.NavigationMapper
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history.presentation.payments.mapper.HistoryPaymentsUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

internal class HistoryPaymentsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<RentsHistoryPath>,
    private val interactor: HistoryPaymentsInteractor,
    private val unpaidDataPublisher: RentsUnpaidDataPublisher,
    private val selectedTabsObserver: RentsSelectedTabsObserver,
    private val uiDataMapper: HistoryPaymentsUiDataMapper,
    private val navigationMapper: NavigationMapper,
    private val unpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val actionProcessor: RentsHistoryActionProcessor,
    private val paymentOverlayPublisher: PaymentOverlayPublisher,
    private val paymentOverlayObserver: PaymentOverlayObserver,
    private val toastManager: ToastManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * Internal source of truth for the screen. A null nextPageLink makes the next loadData fetch
     * the first page and replace the list rather than append to it.
     */
    private val payloadFlow = createStateFlow(
        HistoryPaymentsViewPayload(
            historyPaymentItems = emptyList(),
            lockLoading = false,
            pageLoading = false,
            error = false,
            needReload = false,
            nextPageLink = null,
            currentPayPaymentsId = null,
            paymentLoader = false,
        ),
    )

    val events = createEventLiveData<HistoryPaymentsViewCommand>()
    /**
     * The initial state is built from payloadFlow's initial value, so payloadFlow must stay
     * declared above this property: Kotlin runs property initializers in order, and buildItems
     * would otherwise read an uninitialized field.
     */
    val stateFlow =
        createMutableStateFlow(
            HistoryPaymentsViewState(
                uiItems = buildItems(),
                lockLoader = payloadFlow.value.lockLoading,
                errorLoading = payloadFlow.value.error,
                scrollable = hasItems(),
            )
        )

    /**
     * Tab and overlay subscriptions start at construction, while the pay result subscription only
     * starts in onInit.
     */
    init {
        observeSelectedTab()
        observePaymentOverlay()
    }

    override fun onInit() {
        super.onInit()
        // lockLoading is set before the first request so the mapper and the state show the
        // blocking loader while the first page loads.
        payloadFlow.value = payloadFlow.value.copy(lockLoading = true)
        updateState()
        loadData()
        observePaymentResult()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume hides the payments overlay, including when returning from the pay screen
        // opened by startPay.
        paymentOverlayPublisher.hide(RentsHistoryEntityType.PAYMENT)
    }

    fun loadNextPage() {
        // Blocks a second page request while one is running, and stops at the last page, where the
        // server gave no next link.
        if (payloadFlow.value.pageLoading || payloadFlow.value.nextPageLink == null) return

        payloadFlow.value = payloadFlow.value.copy(pageLoading = true, error = false)
        updateState()
        loadData()
    }

    fun onItemClick(data: ClickData) {
        when (val payload = data.payload) {
            is HistoryPaymentItem -> coordinator.navigate(navigationMapper.toPaymentDetails(payload))
            is PayInfo ->
                if (!payloadFlow.value.paymentLoader) {
                    // While paymentLoader is true (a pay result reported InProgress), taps on pay
                    // info are ignored so a second payment cannot start.
                    actionProcessor.processPayInfo(
                        payInfo = payload,
                        onStartPayInApp = { startPay(payload) },
                        onDoActionOverlay = {
                            paymentOverlayPublisher.show(RentsHistoryEntityType.PAYMENT)
                        }
                    )
                }
            is UiBlockAction -> actionProcessor.performAction(payload)
            else -> {
                // Retry rows carry no payload and are told apart by id. Both retry the request for
                // whatever nextPageLink currently holds, and differ only in which loader flag they
                // raise.
                when (data.dataId) {
                    uiDataMapper.retryFirstPageId -> {
                        payloadFlow.value = payloadFlow.value.copy(lockLoading = true, error = false)
                        updateState()
                        loadData()
                    }

                    uiDataMapper.retryNextPageId -> {
                        payloadFlow.value = payloadFlow.value.copy(pageLoading = true, error = false)
                        updateState()
                        loadData()
                    }
                }
            }
        }
    }

    private fun updateState() {
        stateFlow.value = stateFlow.value.copy(
            uiItems = buildItems(),
            lockLoader = payloadFlow.value.lockLoading,
            errorLoading = payloadFlow.value.error && payloadFlow.value.historyPaymentItems.isEmpty(),
            scrollable = hasItems()
        )
    }

    private fun hasItems(): Boolean {
        return payloadFlow.value.historyPaymentItems.isNotEmpty().orFalse()
    }

    private fun buildItems() =
        uiDataMapper.mapToUiData(
            historyPaymentItems = payloadFlow.value.historyPaymentItems,
            loading = payloadFlow.value.lockLoading,
            error = payloadFlow.value.error,
            hasNextPage = !payloadFlow.value.nextPageLink.isNullOrEmpty(),
            currentPayPaymentsId = payloadFlow.value.currentPayPaymentsId,
            paymentLoader = payloadFlow.value.paymentLoader,
        )

    private fun loadData() {
        launchWithStrategy(
            viewModelScope,
            block = {
                val data = withContext(dispatchersProvider.default) {
                    // The page is read when the request runs. Null asks for the first page.
                    interactor.getPaymentsData(page = payloadFlow.value.nextPageLink)
                }
                val list = if (payloadFlow.value.nextPageLink == null) {
                    data.items
                } else {
                    payloadFlow.value.historyPaymentItems + data.items
                }
                payloadFlow.value = payloadFlow.value.copy(
                    historyPaymentItems = list,
                    lockLoading = false,
                    pageLoading = false,
                    error = false,
                    nextPageLink = data.links?.next,
                )

                unpaidDataPublisher.publishUnpaidPayments(data.unpaid)

                updateState()
            },
            onError = {
                // Away from the payments tab: reload once the tab gets selected
                if (selectedTabsObserver.get() != "id_tab_payments") {
                    // Off the payments tab the failure stays silent: no error flag is set, and
                    // needReload makes observeSelectedTab reload from scratch once the payments
                    // tab is selected.
                    payloadFlow.value = payloadFlow.value.copy(
                        lockLoading = false,
                        pageLoading = false,
                        error = false,
                        needReload = true,
                    )

                    updateState()
                } else {
                    // On the payments tab the error is shown: it becomes full-screen through
                    // updateState if the list is empty, or a toast otherwise.
                    payloadFlow.value = payloadFlow.value.copy(
                        lockLoading = false,
                        pageLoading = false,
                        error = true,
                        needReload = false,
                    )

                    updateState()
                    // Existing items keep errorLoading false, so the toast is the only visible
                    // sign of the failed load.
                    if (payloadFlow.value.historyPaymentItems.isNotEmpty()) {
                        toastManager.show(uiDataMapper.createColoredInfoToast())
                    }
                }
            }
        )
    }

    private fun observePaymentOverlay() {
        // Only payment overlay events trigger a reload, and each one shows the blocking loader.
        paymentOverlayObserver.observe()
            .filter { it == RentsHistoryEntityType.PAYMENT }
            .onEach {
                // Each overlay event for payments clears nextPageLink, so the reload fetches the
                // first page and replaces the list.
                payloadFlow.value = payloadFlow.value.copy(
                    lockLoading = true,
                    nextPageLink = null,
                )
                updateState()
                loadData()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observePaymentResult() {
        // Results without an entity id are dropped, and results for ids not in the current list
        // are ignored by the find below.
        unpaidPayResultObserver.observePayResult()
            .filter { it.entityId != null }
            .onEach { unpaidPayResultData ->
                val item =
                    payloadFlow.value.historyPaymentItems.find { it.id == unpaidPayResultData.entityId }
                        ?: return@onEach

                // InProgress marks the paid item and raises paymentLoader, which the mapper
                // receives and onItemClick uses to block new payments.
                if (unpaidPayResultData is PayResultState.InProgress) {
                    payloadFlow.value = payloadFlow.value.copy(
                        currentPayPaymentsId = item.id,
                        paymentLoader = true
                    )

                    updateState()
                } else if (unpaidPayResultData is PayResultState.Success) {
                    // On success the whole list is reloaded from the first page, so the paid
                    // item's new status comes from the server.
                    toastManager.show(uiDataMapper.createInfoToast())

                    payloadFlow.value = payloadFlow.value.copy(
                        lockLoading = true,
                        nextPageLink = null,
                        currentPayPaymentsId = null,
                        paymentLoader = false,
                    )

                    updateState()

                    loadData()
                } else {
                    // Any other result clears the marker and the loader, leaving the list as it
                    // was.
                    payloadFlow.value = payloadFlow.value.copy(
                        currentPayPaymentsId = null,
                        paymentLoader = false
                    )

                    updateState()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observeSelectedTab() {
        selectedTabsObserver.observeSelectedTab()
            .onEach {
                // Only a failed load made while another tab was selected sets needReload, so plain
                // tab switches do not refetch. The list is emptied so the first page loads under
                // the blocking loader.
                if (it == "id_tab_payments" && payloadFlow.value.needReload) {
                    payloadFlow.value = payloadFlow.value.copy(
                        historyPaymentItems = emptyList(),
                        lockLoading = true,
                        pageLoading = false,
                        error = false,
                        needReload = false,
                        nextPageLink = null
                    )

                    updateState()
                    loadData()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun startPay(payInfo: PayInfo) {
        // Only the item marker is set here; paymentLoader stays false until an InProgress result
        // arrives from observePaymentResult.
        payloadFlow.value = payloadFlow.value.copy(
            currentPayPaymentsId = payInfo.entityId
        )
        updateState()

        val type = RentsHistoryEntityType.PAYMENT
        // Navigation to the pay screen carries the entity id, so later pay results can be matched
        // back to this list by id.
        coordinator.navigate(
            RentsHistoryPath.Pay(
                PayStartParams(
                    entityType = type,
                    source = PayStartSource.HISTORY,
                    entityId = payInfo.entityId,
                    payFullParams = payInfo.okActionData,
                    payPartsParamsPayload = payInfo.partsPayParamsPayload
                )
            )
        )
    }
}
