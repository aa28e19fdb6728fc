/*
 * Drives a bottom sheet form where the user enters a company INN and sends a B2B request. Input
 * interactions pass through textInputPayloadManager into handleInputResult, which stores the
 * trimmed text in payloadFlow and recomputes submit enablement in formStateFlow. The overridden
 * getters build the header, input and buttons from formStateFlow, and each state change is
 * followed by updateState(). Submitting calls the interactor off the main dispatcher and publishes
 * the outcome. It then either navigates back or routes the error to a toast or a retryable error
 * sheet, and one-shot view actions go out through commands.
 */
package ru.belnolor.b2b.presentation.request_form

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.b2b.domain.interactor.B2bInteractor
import ru.belnolor.b2b.domain.interactor.B2bRequestStatePublisher
import ru.belnolor.b2b.presentation.request_form.mapper.B2BRequestFormUIDataMapper
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class B2BRequestFormViewModel(
    private val interactor: B2bInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val errorUiMapper: ErrorUiMapper,
    private val uiDataMapper: B2BRequestFormUIDataMapper,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val requestStatePublisher: B2bRequestStatePublisher,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * One-shot view actions: keyboard toggles, going back, and error sheets carrying this view
     * model's callbacks.
     */
    val commands: SingleLiveEvent<B2BRequestFormViewCommand> = createEventLiveData<B2BRequestFormViewCommand>()

    /**
     * Holds the stored text; submit reads it, and resetSubmitState checks it again after a request
     * ends.
     */
    private val payloadFlow = createMutableStateFlow(B2BRequestFormViewPayload())

    private val formStateFlow = createStateFlow(B2BRequestFormViewState())

    fun onInnInputCleared() {
        textInputPayloadManager.resetPayload(COMPANY_INN_INPUT_KEY)
        commands.postValue(B2BRequestFormViewCommand.ToggleKeyboard(false))
    }

    /**
     * The click payload must be a TextInputInteraction; any other type fails the cast with a
     * ClassCastException.
     */
    fun onTextInputClick(clickData: ClickData) {
        textInputPayloadManager.handleInteraction(
            interaction = clickData.payload as TextInputInteraction,
            onResult = ::handleInputResult
        )
    }

    private fun handleInputResult(result: TextInputHolderInteractionResult) {
        when (result) {
            is TextInputInteractionResult.HandleTextInput -> {
                // Trimming comes before storage and validation, so " 1234567890 " is stored as ten
                // characters and enables submit.
                onTextChanged(result.text.trim())
            }
            is TextInputInteractionResult.ToggleKeyboard -> {
                commands.postValue(B2BRequestFormViewCommand.ToggleKeyboard(result.show))
            }
        }
    }

    private fun submit() {
        // The INN is read once per call, so a retry runs submit again and picks up whatever text
        // is stored at that moment.
        val companyInn = payloadFlow.value.userInputValue
        // Success publishes the request as sent and posts Back; failure publishes it as not sent
        // and hands the error to showError; onFinish runs in either case.
        viewModelScope.launchWithStrategy(
            block = {
                formStateFlow.value = formStateFlow.value.copy(
                    isLoading = true
                )
                updateState()
                val message = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher; a null message skips the success toast, but
                    // Back is still posted.
                    interactor.sendB2bRequest(companyInn)
                }
                requestStatePublisher.publishRequestSent(isB2bRequestSent = true)
                message?.let {
                    toastManager.show(uiDataMapper.toToastUiData(it))
                }
                commands.postValue(B2BRequestFormViewCommand.Back)
            },
            onError = {
                requestStatePublisher.publishRequestSent(isB2bRequestSent = false)
                showError(it)
            },
            onFinish = { resetSubmitState() }
        )
    }

    /**
     * Re-derives enablement from the stored text instead of restoring an earlier flag, so the
     * button matches the current input after success or failure.
     */
    private fun resetSubmitState() {
        formStateFlow.value = formStateFlow.value.copy(
            isLoading = false,
            isSubmitActionEnabled = isSubmittable(payloadFlow.value.userInputValue)
        )
        updateState()
    }

    private fun onTextChanged(text: String) {
        payloadFlow.value = payloadFlow.value.copy(
            userInputValue = text
        )
        formStateFlow.value = formStateFlow.value.copy(
            isSubmitActionEnabled = isSubmittable(text)
        )
        updateState()
    }

    // Submit is only enabled for an input of 10 or 12 characters
    private fun isSubmittable(text: String) = text.length == 10 || text.length == 12

    private fun showError(error: Throwable) {
        // A non-null toast from the mapper wins and returns early; otherwise the error becomes a
        // retryable sheet-style dialog.
        uiDataMapper.mapErrorToToast(error)?.let {
            toastManager.show(it)
            return
        }

        commands.postValue(
            B2BRequestFormViewCommand.ShowError(
                uiError = errorUiMapper.toUiError(
                    error = error,
                    retryable = true,
                    forStyle = DialogStyle.Sheet
                ),
                onActionClick = ::onErrorAction,
                dismissAction = ::onErrorDismiss
            )
        )
    }

    /**
     * Resubmits through runIfRetry when the tag marks a retry.
     */
    private fun onErrorAction(retryTag: String) {
        retryTag.runIfRetry(::resubmit)
    }

    private fun resubmit() {
        submit()
    }

    /**
     * Only a null ClickData closes the sheet; a non-null one leaves it open.
     */
    private fun onErrorDismiss(data: ClickData?) {
        if (data == null)
            close()
    }

    override fun getHeaderData(): BottomSheetHeaderData = uiDataMapper.createBottomSheetHeader()

    /**
     * Passes false while a request is loading and true otherwise.
     */
    override fun getContentUiData(): List<Any> =
        uiDataMapper.createCompanyInnInput(!formStateFlow.value.isLoading)

    override fun getButtonsUiData(): List<Any> = uiDataMapper.createActionButtons(
        isSubmitActionEnabled = formStateFlow.value.isSubmitActionEnabled,
        isLoadingState = formStateFlow.value.isLoading,
    )

    /**
     * Only ID_SUBMIT submits; a click on any other item id closes the sheet.
     */
    override fun onItemClick(data: ClickData) {
        when (data.dataId) {
            ID_SUBMIT -> submit()
            else -> close()
        }
    }

    companion object {
        private const val COMPANY_INN_INPUT_KEY = "company_inn_input"
        private const val ID_SUBMIT = "id_submit"
    }

}
