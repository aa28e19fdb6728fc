/*
 * Drives a bottom sheet that lists unpaid debts and lets the user start paying them. The
 * serialized start payload is parsed once into a state flow that holds the details and a lock
 * flag. Every header, content or button request rebuilds the UI from the flow's current value. A
 * click on the pay action locks the sheet and opens the payment path, and any other action closes
 * the sheet. Payment results, observed from onInit, close the sheet on success or clear the lock
 * on failure.
 */
package ru.belnolor.debt.presentation.unpaid

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.entity.DebtsDialogState
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.interactor.DebtsDialogStatePublisher
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.DebtsUnpdaidStartParams
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.presentation.unpaid.data.TitledDetailsDebtsUnpaid
import ru.belnolor.debt.presentation.unpaid.mapper.DebtsUnpaidDetailsDataMapper
import ru.belnolor.debt.presentation.unpaid.mapper.DebtsUnpaidUiDataMapper
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.components.presentation.action.CommonActionProcessor

internal class DebtsUnpaidViewModel(
    coroutineRunner: CoroutineRunner,
    private val startParams: DebtsUnpdaidStartParams,
    private val coordinator: Coordinator<DebtPath>,
    private val uiDataMapper: DebtsUnpaidUiDataMapper,
    private val detailsDataMapper: DebtsUnpaidDetailsDataMapper,
    private val payResultObserver: DebtsUnpaidPayResultObserver,
    private val dialogStatePublisher: DebtsDialogStatePublisher,
    private val actionProcessor: CommonActionProcessor
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Overrides the base property with the same runner that is passed to the base constructor.
     */
    override val coroutineRunner = coroutineRunner

    /**
     * Lazy, so the JSON payload is parsed on first access rather than at construction.
     */
    private val payloadFlow: MutableStateFlow<DebtsUnpaidViewPayload> by lazy { createPayloadFlow() }

    override fun onInit() {
        super.onInit()
        // Collection runs in viewModelScope, so it lasts until the view model is cleared,
        // including while the payment path is open.
        observePaymentResult()
    }

    /**
     * Each getter calls buildDetails again, so header, content and buttons always reflect the
     * payload value current at call time, and a locked payload yields a disabled pay button.
     */
    override fun getButtonsUiData() = buildDetails().actionsBlocks

    override fun getContentUiData() = buildDetails().contentBlocks

    override fun getHeaderData(): BottomSheetHeaderData =
        uiDataMapper.mapHeader(buildDetails().headerBlock)

    override fun getLockStrategy() = SheetLockStrategy.LockAll

    /**
     * Follows the flag that startPayment sets and a Failure result clears.
     */
    override fun isContentLocked() = payloadFlow.value.lock

    override fun onItemClick(data: ClickData) {
        processClick(data)
    }

    fun dismiss() {
        hideDialogAndExit()
    }

    private fun hideDialogAndExit() {
        // Hidden is published before the Exit navigation, so dialog-state listeners hear of the
        // close before the path changes.
        dialogStatePublisher.publish(DebtsDialogState.Hidden)
        coordinator.navigate(DebtPath.Exit)
    }

    private fun createPayloadFlow() = createStateFlow(
        DebtsUnpaidViewPayload(
            currentData = detailsDataMapper.map(startParams.payload),
            lock = false,
        )
    )

    private fun buildDetails(): TitledDetailsDebtsUnpaid {
        val payload = payloadFlow.value
        return uiDataMapper.map(payload.currentData, payload.lock)
    }

    private fun processClick(data: ClickData) {
        actionProcessor.dispatchAction(data) { handleBlockAction(it) }
    }

    /**
     * Only an Ok action with id payDebts starts payment, for example Ok("payDebts", params "p")
     * navigates with "p". Every other action, including null or a foreign type, closes the sheet.
     */
    private fun handleBlockAction(action: Any?) {
        if (action is UiBlockAction.Ok && action.actionId == ACTION_PAY) {
            startPayment(action.params)
        } else {
            close()
        }
    }

    /**
     * Success closes the sheet. Failure clears the lock and pushes state, so the pay button
     * renders enabled again. Any other state is ignored.
     */
    private fun observePaymentResult() {
        payResultObserver.observePayResult()
            .onEach { payResultState ->
                when (payResultState) {
                    is PayResultState.Success -> close()
                    is PayResultState.Failure -> {
                        payloadFlow.value = payloadFlow.value.copy(lock = false)
                        updateState()
                    }
                    else -> Unit
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun startPayment(params: String) {
        // The lock is set and state is pushed before navigating, so the pay button is already
        // rendered disabled when the payment path opens.
        payloadFlow.value = payloadFlow.value.copy(lock = true)
        updateState()
        coordinator.navigate(DebtPath.Pay(PayFullParams(params)))
    }

    private companion object {
        /**
         * Has to equal ACTION_PAY in DebtsUnpaidUiDataMapper, which disables the button carrying
         * this id while the sheet is locked.
         */
        private const val ACTION_PAY = "payDebts"
    }
}
