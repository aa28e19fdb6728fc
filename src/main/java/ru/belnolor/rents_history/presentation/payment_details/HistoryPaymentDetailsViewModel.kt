/*
 * Backs the payment-details screen of the rents history: it loads one payment's details by the id
 * and type from the start params and turns them into UI state. Every change goes into the private
 * screenPayload first. updateViewState then rebuilds the public viewState from it through the
 * mapper, so each payload write is followed by that call. Results from the pay flow for this
 * entity, and overlay events for payments, feed back into the payload or trigger a reload. Clicks
 * lead to the pay flow, to the action processor or to the clipboard. Load failures appear as a
 * ShowError command that offers a retry.
 */
package ru.belnolor.rents_history.presentation.payment_details

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.interactor.HistoryPaymentsInteractor
import ru.belnolor.rents_history.domain.entity.HistoryPaymentDetailsData
import ru.belnolor.rents_history.domain.entity.PayInfo
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history.presentation.payment_details.mapper.HistoryPaymentDetailsUiDataMapper
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

/**
 * Exposes viewState and commands to the screen. Lifecycle hooks start loading and observation, and
 * the public on...Click methods receive user input.
 */
internal class HistoryPaymentDetailsViewModel(
    private val startParams: PaymentDetailsStartParams,
    override val coroutineRunner: CoroutineRunner,
    private val uiDataMapper: HistoryPaymentDetailsUiDataMapper,
    private val historyPaymentsInteractor: HistoryPaymentsInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val errorUiMapper: ErrorUiMapper,
    private val coordinator: Coordinator<RentsHistoryPath>,
    private val unpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val actionProcessor: RentsHistoryActionProcessor,
    private val paymentOverlayPublisher: PaymentOverlayPublisher,
    private val paymentOverlayObserver: PaymentOverlayObserver,
    private val resourceManager: ResourceManager,
    private val rentsHistoryEvents: RentsHistoryEvents,
    private val analytics: Analytics,
    private val toastManager: ToastManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * Single source of truth for everything the view state is derived from. It starts in Loading,
     * so isLoadingOrInProgress is true and clicks are ignored until the first load ends.
     */
    private val screenPayload = createStateFlow(
        HistoryPaymentDetailsViewPayload(
            screenState = ScreenState.Loading(),
            isLoadingPayment = false,
            isScreenLocked = false
        )
    )

    /**
     * Must be declared after screenPayload: Kotlin runs property initializers in order, and this
     * one reads screenPayload.value through the build helpers.
     */
    val viewState = createMutableStateFlow(
        HistoryPaymentDetailsViewState(
            uiItems = buildHeaderItems(),
            buttonsUiData = buildItems(),
            pageHeaderData = uiDataMapper.mapPageHeader(screenPayload.value.screenState),
            isEnabledScrollable = hasItems(),
            isEnabledLockLoader = screenPayload.value.isScreenLocked
        )
    )
    /**
     * One-off events, such as the error sheet. They are sent with tryEmit, so the error handler
     * never suspends.
     */
    val commands = createSharedFlow<HistoryPaymentDetailsViewCommand>()

    override fun onInit() {
        super.onInit()
        // The load starts before the observers are launched, so the first reload from an overlay
        // or pay result can only follow this initial request.
        loadData()
        observePaymentResult()
        observePaymentOverlay()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Hides the payment overlay on every return to the screen, including the return from the
        // pay flow.
        paymentOverlayPublisher.hide(RentsHistoryEntityType.PAYMENT)
    }

    private fun startPayment(payInfo: PayInfo) {
        // Blocks opening the pay flow while details are loading or a payment is running, which
        // prevents double navigation.
        if (isLoadingOrInProgress()) return

        coordinator.navigate(
            RentsHistoryPath.Pay(
                PayStartParams(
                    entityType = RentsHistoryEntityType.PAYMENT,
                    source = PayStartSource.DETAILS,
                    entityId = payInfo.entityId,
                    payFullParams = payInfo.okActionData,
                    payPartsParamsPayload = payInfo.partsPayParamsPayload
                )
            )
        )
    }

    /**
     * Recomputes every view field from the current payload. It is called after each payload write;
     * skipping it would leave the UI showing stale state.
     */
    private fun updateViewState() {
        viewState.value = viewState.value.copy(
            uiItems = buildHeaderItems(),
            buttonsUiData = buildItems(),
            pageHeaderData = uiDataMapper.mapPageHeader(screenPayload.value.screenState),
            isEnabledScrollable = hasItems(),
            isEnabledLockLoader = screenPayload.value.isScreenLocked
        )
    }

    private fun navigateUp() {
        coordinator.navigate(RentsHistoryPath.Up)
    }

    private fun buildItems() = uiDataMapper.mapBlocks(
        paymentDetailsData = getPaymentDetailsData(),
        isLoadingState = isLoadingOrInProgress()
    )

    private fun buildHeaderItems() = uiDataMapper.createUiItems(screenPayload.value.screenState)

    private fun getPaymentDetailsData(): HistoryPaymentDetailsData? {
        // Returns null in both the Loading and the Error state, so callers treat those alike as
        // having no data.
        return (screenPayload.value.screenState as? ScreenState.Data)?.data
    }

    private fun hasItems(): Boolean {
        // A null result or an empty block list both give false, which turns scrolling off.
        return getPaymentDetailsData()?.blocks?.isNotEmpty().orFalse()
    }

    private fun isLoadingOrInProgress(): Boolean {
        // isLoadingPayment is set both during a background reload and while a payment is
        // InProgress, so either case counts as busy.
        return (screenPayload.value.isLoadingPayment || screenPayload.value.screenState is ScreenState.Loading)
    }

    private fun loadData() {
        // Already loaded data stays on screen while it is reloaded
        val state = if (getPaymentDetailsData() != null) screenPayload.value.screenState else ScreenState.Loading<HistoryPaymentDetailsData>()
        // For example, if data is already shown, the state stays Data and isLoadingPayment becomes
        // true, so the buttons render as loading and clicks are ignored. On the first load the
        // state becomes Loading with isLoadingPayment false, which still counts as busy.
        screenPayload.value = screenPayload.value.copy(
            screenState = state,
            isLoadingPayment = getPaymentDetailsData() != null
        )
        updateViewState()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val details = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher; the result is written back to the payload
                    // after withContext returns.
                    historyPaymentsInteractor.getPaymentDetailsData(startParams.id, startParams.type)
                }
                if (details.type is HistoryPaymentDetailsData.Type.TollRoad) {
                    // The analytics event is sent only for the TollRoad detail type, and on every
                    // successful load of it, reloads included.
                    analytics.track(rentsHistoryEvents.tollRoadDetailsEvent())
                }
                screenPayload.value = screenPayload.value.copy(
                    screenState = ScreenState.Data(details),
                    isLoadingPayment = false
                )
                updateViewState()
            },
            onError = {
                screenPayload.value = screenPayload.value.copy(
                    screenState = ScreenState.Error(it),
                    isLoadingPayment = false
                )
                updateViewState()
                commands.tryEmit(
                    HistoryPaymentDetailsViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            it,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = {
                            it.runIfRetry {
                                // A retry runs the whole load again. The state is Error by now, so
                                // it falls back to a full Loading screen rather than keeping old
                                // data.
                                loadData()
                            }
                        }
                    )
                )
            }
        )
    }

    private fun observePaymentOverlay() {
        // Any PAYMENT overlay event triggers a reload, so details refresh after an action done
        // outside the app. Events for other entity types are dropped.
        paymentOverlayObserver.observe()
            .filter { it == RentsHistoryEntityType.PAYMENT }
            .onEach { loadData() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observePaymentResult() {
        unpaidPayResultObserver.observePayResult()
            .filter { it.entityId == startParams.id }
            .onEach { payResult ->
                val isLoadingPayment = payResult is PayResultState.InProgress
                // InProgress sets both the lock and the loading flag; every other result clears
                // both. For example, InProgress followed by Success locks the screen, then unlocks
                // it before the reload begins.
                screenPayload.value = screenPayload.value.copy(
                    isScreenLocked = isLoadingPayment,
                    isLoadingPayment = isLoadingPayment
                )
                updateViewState()
                // Only Success shows the info toast and refetches the details; other final results
                // just unlock the screen.
                if (payResult is PayResultState.Success) {
                    toastManager.show(uiDataMapper.createInfoToast())
                    loadData()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    fun onPayClick() {
        // While the screen is locked during a payment the click is ignored; otherwise it only
        // navigates up.
        if (screenPayload.value.isScreenLocked) return
        navigateUp()
    }

    fun onErrorBackClick() {
        // Does nothing unless the screen is in the Error state.
        if (screenPayload.value.screenState is ScreenState.Error) {
            navigateUp()
        }
    }

    fun onItemClick(clickData: ClickData) {
        // While loading or paying, every click is ignored.
        if (isLoadingOrInProgress()) return

        val payload = clickData.payload
        if (payload is PayInfo) {
            // The processor decides how to pay: in-app payment goes through startPayment, and the
            // other path shows the payment overlay, whose events the overlay observer turns into a
            // reload.
            actionProcessor.processPayInfo(
                payInfo = payload,
                onStartPayInApp = { startPayment(payload) },
                onDoActionOverlay = { paymentOverlayPublisher.show(RentsHistoryEntityType.PAYMENT) }
            )
            return
        }

        if (payload is UiBlockAction) {
            actionProcessor.performAction(action = payload)
            return
        }

        // Copies the payload text when the item id is "copy"; all other clicks fall through with
        // no effect.
        if (clickData.dataId == "copy") {
            resourceManager.putToClipboard(clickData.payload as String)
        }
    }
}
