/*
 * Drives the promised-payment bottom sheet. `onContentReset` loads the details from the repository
 * on a background dispatcher and stores the result, together with a loading flag, in
 * `payloadState`. The header, content and buttons are rebuilt from that state through the mapper
 * each time they are requested. Clicking the activate action locks the content while the request
 * runs. On success the view model hides the promised-payment map toast, shows an optional toast,
 * publishes `Success` and navigates up. On failure it publishes `Error` and shows either a mapped
 * toast or an error dialog whose retry re-runs the failed step.
 */
package ru.belnolor.wallet.presentation.promised_payment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.data.repo.PromisedPaymentRepository
import ru.belnolor.wallet.domain.entity.PromisedPaymentState
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStatePublisher
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath
import ru.belnolor.wallet.presentation.promised_payment.data.TitledDetailsPromisedPayment
import ru.belnolor.wallet.presentation.promised_payment.mapper.PromisedPaymentUiDataMapper
import ru.belnolor.wallet.domain.entity.PromisedPaymentDetailsData

internal class PromisedPaymentViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<PromisedPaymentPath>,
    private val promisedPaymentRepository: PromisedPaymentRepository,
    private val promisedPaymentUiDataMapper: PromisedPaymentUiDataMapper,
    private val errorMapper: ErrorUiMapper,
    private val commonActionProcessor: CommonActionProcessor,
    private val promisedPaymentStatePublisher: PromisedPaymentStatePublisher,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
    private val toastManager: ToastManager,
) : DeliSheetViewModel(
    coroutineRunner = coroutineRunner,
) {

    /**
     * Single holder of screen data and button-loading flag; it starts in `Loading` with the button
     * idle, so anything rendered before the first load completes sees a loading state.
     */
    private val payloadState = createStateFlow(
        PromisedPaymentViewPayload(
            currentData = ScreenState.Loading(),
            isActionButtonLoading = false,
        )
    )

    override fun getLockStrategy(): SheetLockStrategy = SheetLockStrategy.LockAll

    /**
     * True only while an activate request is in flight; `setScreenState`, the success path and
     * `handleError` each clear the flag.
     */
    override fun isContentLocked(): Boolean = payloadState.value.isActionButtonLoading

    /**
     * Buttons, content and header each call `buildDetailsTitle` again, so all three are derived
     * from the payload as it is at call time.
     */
    override fun getButtonsUiData(): List<Any> = buildDetailsTitle().actionsBlocks

    override fun getContentUiData(): List<Any> = buildDetailsTitle().contentBlocks

    override fun getHeaderData(): BottomSheetHeaderData =
        promisedPaymentUiDataMapper.toBottomSheetHeader(
            dataState = payloadState.value.currentData,
            headerUiBlock = buildDetailsTitle().headerBlock,
        )

    /**
     * `dispatchAction` hands the resolved action to the callback, and only `handleBlockAction`
     * decides whether activation starts.
     */
    override fun onItemClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data) { action ->
            handleBlockAction(data, action)
        }
    }

    fun onBackPressed() {
        navigateUp()
    }

    override fun onContentReset() {
        // Going through `setScreenState` also clears `isActionButtonLoading`, so a reload never
        // keeps the content locked.
        setScreenState(ScreenState.Loading())
        viewModelScope.launchWithStrategy({
            // The repository call runs on the default dispatcher, and the state update after it
            // runs back in the launching scope.
            val result = withContext(dispatchersProvider.default) {
                promisedPaymentRepository.getPromisedPaymentData()
            }
            setScreenState(ScreenState.Data(result))
        }, { throwable ->
            setScreenState(ScreenState.Error(throwable))
            // Load failures retry through `retryLoad` and dismiss through `onLoadErrorDismissed`,
            // unlike activation failures, which use `retryActivation`.
            commandFlow.tryEmit(
                DeliSheetViewCommand.ShowError(
                    uiError = errorMapper.toUiError(throwable, forStyle = DialogStyle.Sheet),
                    onActionClick = ::retryLoad,
                    dismissAction = ::onLoadErrorDismissed,
                )
            )
        })
    }

    private fun activatePromisedPayment() {
        // The flag is set and pushed before the launch, so the button shows loading and the
        // content locks before the request starts.
        payloadState.value = payloadState.value.copy(isActionButtonLoading = true)
        updateState()
        viewModelScope.launchWithStrategy({
            val toastData = withContext(dispatchersProvider.default) {
                promisedPaymentRepository.activatePromisedPaymentData()
            }
            // The flag is cleared before the toast and navigation steps, so the sheet is unlocked
            // when `navigateUp` runs.
            payloadState.value = payloadState.value.copy(isActionButtonLoading = false)
            updateState()

            toastActionStatePublisher.publish(
                MainMapToastActionState.HideAndRemove(
                    MainMapToastActionState.ToastType.PromisedPayment
                )
            )

            // A null result skips the toast, but `Success` is still published and the sheet still
            // navigates up.
            toastData?.let {
                toastManager.show(promisedPaymentUiDataMapper.mapToast(it))
            }
            promisedPaymentStatePublisher.publishState(PromisedPaymentState.Success)
            navigateUp()
        }, { throwable ->
            handleError(throwable)
        })
    }

    private fun navigateUp() {
        coordinator.navigate(PromisedPaymentPath.Up)
    }

    private fun buildDetailsTitle() = promisedPaymentUiDataMapper.toTitledDetails(
        dataState = payloadState.value.currentData,
        isActionButtonLoading = payloadState.value.isActionButtonLoading,
    )

    private fun handleBlockAction(data: ClickData, action: Any?) {
        val actionKey = commonActionProcessor.resolveActionKey(data)
        // Both checks must pass: an `Ok` action with another key, or another action type with this
        // key, does nothing.
        if (action is UiBlockAction.Ok && actionKey == ACTION_ACTIVATE_PROMISED_PAYMENT) {
            activatePromisedPayment()
        }
    }

    private fun setScreenState(state: ScreenState<PromisedPaymentDetailsData>) {
        payloadState.value = payloadState.value.copy(
            currentData = state,
            isActionButtonLoading = false,
        )
        updateState()
    }

    private fun handleError(throwable: Throwable) {
        // `Error` is published before the toast or dialog is shown, even when the user later
        // retries successfully.
        promisedPaymentStatePublisher.publishState(PromisedPaymentState.Error)
        payloadState.value = payloadState.value.copy(isActionButtonLoading = false)
        updateState()
        val errorToast = promisedPaymentUiDataMapper.mapErrorToToast(throwable)
        // A toast mapped from the throwable takes priority, and the retry dialog appears only when
        // the mapper returns null.
        if (errorToast != null) {
            toastManager.show(errorToast)
        } else {
            commandFlow.tryEmit(
                DeliSheetViewCommand.ShowError(
                    uiError = errorMapper.toUiError(throwable, forStyle = DialogStyle.Sheet),
                    onActionClick = ::retryActivation,
                    dismissAction = ::onErrorDismissed,
                )
            )
        }
    }

    private fun retryActivation(key: String) {
        // Activation re-runs only if `runIfRetry` executes its block for this dialog key.
        key.runIfRetry {
            runActivation()
        }
    }

    private fun runActivation() {
        activatePromisedPayment()
    }

    private fun onErrorDismissed(data: ClickData?) {
        // The sheet closes only when dismissal carries no click data; with click data it stays
        // open in its current state.
        if (data == null) {
            navigateUp()
        }
    }

    private fun retryLoad(key: String) {
        key.runIfRetry {
            reloadData()
        }
    }

    private fun reloadData() {
        onContentReset()
    }

    private fun onLoadErrorDismissed(data: ClickData?) {
        if (data == null) {
            navigateUp()
        }
    }

    private companion object {
        /**
         * Must equal the key that `resolveActionKey` returns for the activate button, or clicks on
         * that button are ignored.
         */
        private const val ACTION_ACTIVATE_PROMISED_PAYMENT = "activatePromisedPayment"
    }
}
