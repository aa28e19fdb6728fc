/*
 * Drives a fully locked bottom sheet for paying a debt in parts or in full. All state lives in one
 * lazily created flow of PayPartsViewPayload, and every header, content and button request
 * rebuilds the UI from it through the UI mapper. Clicks record which part is chosen, or none for
 * full payment, then hand the action to the common processor, which falls back to payment
 * navigation for Ok actions. A payment-result stream started in onInit turns progress into the
 * matching loader, and on success clears the state and exits.
 */
package ru.belnolor.debt.presentation.parts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.navigation.params.PayPartsParams
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.debt.presentation.parts.data.PayFullClickDataPayload
import ru.belnolor.debt.presentation.parts.data.PayPartsClickDataPayload
import ru.belnolor.debt.presentation.parts.data.TitledDetailsPayParts
import ru.belnolor.debt.presentation.parts.mapper.PayPartsDataMapper
import ru.belnolor.debt.presentation.parts.mapper.PayPartsUiDataMapper
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError

class PayPartsViewModel(
    coroutineRunner: CoroutineRunner,
    private val startParams: PayPartsParams,
    private val coordinator: Coordinator<DebtPath>,
    private val uiDataMapper: PayPartsUiDataMapper,
    private val dataMapper: PayPartsDataMapper,
    private val debtsUnpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val paymentOverlayPublisher: PaymentOverlayPublisher,
    private val commonActionProcessor: CommonActionProcessor,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Exposes the constructor's runner as the overridden property, so the base class and this
     * class read the same object.
     */
    override val coroutineRunner = coroutineRunner

    /**
     * Built on first access, so startParams are mapped once; every later read and copy goes
     * through this flow's value.
     */
    private val payloadFlow by lazy { createStateFlow(createInitialState()) }

    override fun getLockStrategy(): SheetLockStrategy = SheetLockStrategy.LockAll

    /**
     * Header, content and buttons each call buildDetails, so each request maps the current payload
     * anew.
     */
    override fun getContentUiData() = buildDetails().contentBlocks

    override fun getButtonsUiData() = buildDetails().actionsBlocks

    override fun getHeaderData(): BottomSheetHeaderData =
        uiDataMapper.mapHeader(headerUiBlock = buildDetails().headerBlock)

    /**
     * Only the full-payment loader locks the content; a part payment in progress does not.
     */
    override fun isContentLocked(): Boolean = payloadFlow.value.paymentFullLoader

    override fun onInit() {
        super.onInit()
        // Runs after super.onInit(); the collection lives in viewModelScope for the view model's
        // lifetime.
        observePaymentResult()
    }

    override fun onItemClick(data: ClickData) {
        handleClick(data)
    }

    fun onCloseClick() {
        exit()
    }

    private fun createInitialState(): PayPartsViewPayload {
        val data = dataMapper.map(startParams.partsPayParamsPayload)
        return PayPartsViewPayload(
            currentData = data,
            currentPaymentPartId = null,
            paymentPartLoader = false,
            paymentFullLoader = false,
        )
    }

    private fun buildDetails(): TitledDetailsPayParts {
        return uiDataMapper.mapDetails(
            data = payloadFlow.value.currentData,
            currentPaymentPartId = payloadFlow.value.currentPaymentPartId,
            paymentPartLoader = payloadFlow.value.paymentPartLoader,
            paymentFullLoader = payloadFlow.value.paymentFullLoader,
        )
    }

    /**
     * Every click is tested against all three payload types in turn. A full-payment click is
     * ignored while either loader shows, and it clears the selected part so a later InProgress
     * shows the full loader. A part click records its id even while a loader shows.
     */
    private fun handleClick(data: ClickData) {
        withSelectedData<PayFullClickDataPayload>(data) {
            if (!isAnyLoaderVisible) {
                payloadFlow.value = payloadFlow.value.copy(currentPaymentPartId = null)
                updateState()
                handleAction(it.action)
            }
        }
        withSelectedData<PayPartsClickDataPayload>(data) {
            payloadFlow.value = payloadFlow.value.copy(currentPaymentPartId = it.id)
            updateState()
            handleAction(it.action)
        }
        withSelectedData<UiBlockAction>(data) {
            // Details and Story show the overlay and keep the sheet open; link actions also close
            // it; Ok goes through the payment fallback; other actions do nothing.
            when (it) {
                is UiBlockAction.Details,
                is UiBlockAction.Story,
                -> {
                    paymentOverlayPublisher.show(startParams.entityType)
                    // The whole click is dispatched here, not just its action as in handleAction.
                    commonActionProcessor.dispatchAction(data)
                }

                is UiBlockAction.Deeplink,
                is UiBlockAction.UrlApp,
                is UiBlockAction.UrlBrowser,
                -> {
                    paymentOverlayPublisher.show(startParams.entityType)
                    commonActionProcessor.dispatchAction(data)
                    close()
                }

                is UiBlockAction.Ok -> handleAction(it)

                else -> Unit
            }
        }
    }

    private fun exit() {
        coordinator.navigate(DebtPath.Exit)
    }

    private fun handleAction(action: UiBlockAction?) {
        // Actions handed back through onUnhandledAction go to navigateToPay.
        commonActionProcessor.dispatchAction(action, onUnhandledAction = ::navigateToPay)
    }

    private fun navigateToPay(action: Any?) {
        // Only Ok actions navigate; the payment params come from the action and the entity id from
        // startParams.
        if (action is UiBlockAction.Ok) {
            coordinator.navigate(DebtPath.Pay(PayFullParams(action.params, startParams.entityId)))
        }
    }

    private fun observePaymentResult() {
        debtsUnpaidPayResultObserver.observePayResult()
            .onEach { state ->
                when (state) {
                    is PayResultState.InProgress -> {
                        // Example: with part id "p1" selected, InProgress sets paymentPartLoader
                        // true and paymentFullLoader false; with no part selected it sets the full
                        // loader instead, which also locks the content.
                        payloadFlow.value = payloadFlow.value.copy(
                            paymentPartLoader = payloadFlow.value.currentPaymentPartId != null,
                            paymentFullLoader = payloadFlow.value.currentPaymentPartId == null,
                        )
                        updateState()
                    }

                    is PayResultState.Success -> {
                        // Success clears the selection and both loaders, then leaves through
                        // DebtPath.Exit; Failure below does the same reset but keeps the sheet
                        // open.
                        payloadFlow.value = payloadFlow.value.copy(
                            currentPaymentPartId = null,
                            paymentPartLoader = false,
                            paymentFullLoader = false,
                        )
                        updateState()
                        exit()
                    }

                    is PayResultState.Failure -> {
                        payloadFlow.value = payloadFlow.value.copy(
                            currentPaymentPartId = null,
                            paymentPartLoader = false,
                            paymentFullLoader = false,
                        )
                        updateState()
                    }
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Read only by the full-payment click guard.
     */
    private val isAnyLoaderVisible: Boolean
        get() = payloadFlow.value.paymentFullLoader || payloadFlow.value.paymentPartLoader

    /**
     * Runs [block] with the click's payload when it is a [T]; other payloads are skipped.
     */
    private inline fun <reified T> withSelectedData(data: ClickData, block: (T) -> Unit) {
        (data.payload as? T)?.let(block)
    }
}
