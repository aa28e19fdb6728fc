/*
 * Drives a bottom sheet that loads selling info for the car in startParams and lets the user
 * request a callback. All state lives in one payload flow holding the load state and the id of the
 * action in progress, and every change to it is followed by updateState. The header and content
 * overrides build their output from that payload through the mapper. A callback click marks its id
 * as processing, sends the request on the default dispatcher, then reloads. Failures either show a
 * toast and reload, or emit an error whose retry re-runs the failed step and whose cancel closes
 * the sheet.
 */
package ru.belnolor.cars_selling.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.cars_selling.data.repo.CarsSellingRepo
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.exceptions.NotificationErrorException
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class CarsSellingViewModel(
    private val startParams: CarSellingStartParams,
    private val dispatchersProvider: DispatchersProvider,
    private val carsPartnerRepo: CarsSellingRepo,
    private val mapper: CarsSellingUiDataMapper,
    private val errorMapper: ErrorUiMapper,
    private val commonActionProcessor: CommonActionProcessor,
    private val toastManager: ToastManager,
) : DeliSheetViewModel() {

    /**
     * Lazy, so the flow is created on first access, starting as Loading with no processing action.
     */
    private val payloadFlow by lazy { createPayloadFlow() }

    private fun createPayloadFlow() = createStateFlow(
        CarsSellingViewPayload(
            ScreenState.Loading(),
            null
        )
    )

    /**
     * Only the callback key paired with an Ok action leads anywhere; any other key or action is
     * ignored.
     */
    private fun handleAction(clickData: ClickData, action: Any?) {
        when (commonActionProcessor.resolveActionKey(clickData)) {
            "kupimobilCallBack" -> if (action is UiBlockAction.Ok) {
                sendCallRequest()
            }
        }
    }

    private fun sendCallRequest() {
        // Setting the id first makes the later onContentReset keep the shown data: with id
        // "kupimobilCallBack" and Data(d), the reset keeps Data(d) instead of falling back to
        // Loading.
        payloadFlow.value = payloadFlow.value
            .copy(processingActionId = "kupimobilCallBack")
        updateState()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchersProvider.default) {
                    // The returned value is not used; only whether the call completes or throws
                    // matters.
                    carsPartnerRepo.requestCall(startParams.carId)
                }
                onContentReset()
            },
            onError = {
                payloadFlow.value = payloadFlow.value
                    .copy(processingActionId = null)
                updateState()
                if (it is NotificationErrorException) {
                    toastManager.show(errorMapper.mapToast(it))
                    // processingActionId was already cleared above, so this reload shows Loading
                    // rather than keeping the old data.
                    onContentReset()
                } else {
                    // Retry calls sendCallRequest again, which sets the processing id anew.
                    showError(it) { sendCallRequest() }
                }
            }
        )
    }

    private fun showError(throwable: Throwable, retryAction: () -> Unit) {
        // The error is marked retryable; its button ids go to bindErrorActions, and dismissal goes
        // to handleErrorClick.
        commandFlow.tryEmit(
            DeliSheetViewCommand.ShowError(
                uiError = errorMapper.toUiError(
                    error = throwable,
                    retryable = true
                ),
                onActionClick = { bindErrorActions(retryAction, it) },
                dismissAction = ::handleErrorClick
            )
        )
    }

    private fun bindErrorActions(retryAction: () -> Unit, id: String) {
        // An id may match retry, cancel or neither; if it matches neither, nothing happens.
        id.runIfRetry { retryAction.invoke() }
        id.runIfCancel { close() }
    }

    private fun handleErrorClick(clickData: ClickData?) {
        // Dismissal without click data closes the sheet; dismissal that carries click data is
        // ignored.
        if (clickData == null) {
            close()
        }
    }

    /**
     * The sheet has no buttons, so all interaction goes through content items.
     */
    override fun getButtonsUiData() = emptyList<Any>()

    override fun getContentUiData(): List<Any> {
        return mapper.toUiItems(
            dataState = payloadFlow.value.dataState,
            processingActionId = payloadFlow.value.processingActionId
        )
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        return mapper.toBottomSheetHeader(dataState = payloadFlow.value.dataState)
    }

    override fun onContentReset() {
        // Captured before the copy so the when below checks the state as it was before this reset.
        val dataState = payloadFlow.value.dataState
        // Keeps the shown data while an action is being processed
        payloadFlow.value = payloadFlow.value.copy(
            dataState = when {

                payloadFlow.value.processingActionId == null -> ScreenState.Loading()

                dataState is ScreenState.Data ->
                    ScreenState.Data(dataState.data)

                else -> ScreenState.Loading()
            }
        )
        updateState()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val sellingInfoData = withContext(dispatchersProvider.default) {
                    // On success both fields are replaced, so the processing id is cleared
                    // together with the new data.
                    carsPartnerRepo.getSellingInfo(startParams.carId)
                }
                payloadFlow.value = payloadFlow.value
                    .copy(
                        dataState = ScreenState.Data(sellingInfoData),
                        processingActionId = null
                    )
                updateState()
            },
            onError = {
                payloadFlow.value = payloadFlow.value
                    .copy(
                        dataState = ScreenState.Error(it),
                        processingActionId = null
                    )
                updateState()
                showError(it) { onContentReset() }
            }
        )
    }

    override fun onItemClick(clickData: ClickData) {
        // Actions the processor handles itself stop there; only unhandled ones reach handleAction
        // with the action it passes on.
        commonActionProcessor.dispatchAction(
            actionData = clickData,
            onUnhandledAction = { handleAction(clickData, it) }
        )
    }

}
