/*
 * Drives an e-mail change screen by tracking the field's text in payloadFlow and mapping every
 * change of it into a fresh EmailViewState. The submit button is enabled only for a valid, new
 * address. Submitting shows a loading state and runs the change off the main dispatcher, then
 * reports success by toast, broadcasts the new e-mail and navigates back. One-off events such as
 * back navigation and keyboard toggling go out through commands, while the screen renders state.
 */
package ru.belnolor.settings.presentation.email

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.text_input.deprecated.TextInputComposeAction
import ru.belnolor.settings.domain.interactor.email.EmailChangeInteractor
import ru.belnolor.settings.domain.interactor.email.EmailInteractor
import ru.belnolor.settings.presentation.email.data.EmailStartParams
import ru.belnolor.settings.ui.email.EmailScreenAction
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.EmailValidator

internal class EmailViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: EmailStartParams,
    private val emailValidator: EmailValidator,
    private val emailInteractor: EmailInteractor,
    private val emailChangeInteractor: EmailChangeInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val uiDataMapper: EmailUiDataMapper,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with the button disabled and no loading; observeInput then replaces it with a state
     * derived from each payload.
     */
    private val viewStateFlow: MutableStateFlow<EmailViewState> = createMutableStateFlow(uiDataMapper.createViewState(ID, hasError = false, isButtonEnabled = false, isLoading = false))
    val state: StateFlow<EmailViewState> = viewStateFlow.asStateFlow()

    val commands: SingleLiveEvent<EmailViewCommand> = createEventLiveData()

    /**
     * Holds the trimmed field text, seeded with the current e-mail, so the first derived state has
     * the button off.
     */
    private val payloadFlow: MutableStateFlow<EmailViewPayload> = createStateFlow(EmailViewPayload(startParams.email))

    init {
        subscribeTextInput()
        observeInput()
    }

    /**
     * True only for a well-formed address that differs from the current one; for example,
     * re-entering the starting address exactly keeps the button disabled.
     */
    private fun isValidNewInput(userInputValue: String) = emailValidator.isValid(userInputValue) && userInputValue != startParams.email

    private fun observeInput() {
        payloadFlow.onEach { payload ->
            viewStateFlow.update {
                // Each payload rebuilds the whole state, so typing clears any hasError set by a
                // failed submit.
                uiDataMapper.createViewState(ID, hasError = false, isButtonEnabled = isValidNewInput(payload.text), isLoading = false)
            }
        }.launchIn(viewModelScope)
    }

    private fun sendBack() = commands.setValue(EmailViewCommand.Back)

    /**
     * On success this shows a toast, hands the new address to emailChangeInteractor, waits 2000 ms
     * and then navigates back.
     */
    private fun submit() = viewModelScope.launchWithStrategy(
        block = {
            viewStateFlow.update {
                uiDataMapper.createViewState(ID, hasError = false, isButtonEnabled = false, isLoading = true)
            }
            withContext(dispatchersProvider.default) {
                // Only the change itself runs on the default dispatcher; the toast and commands
                // that follow run back in the caller's context.
                emailInteractor.changeEmail(payloadFlow.value.text)
            }
            toastManager.show(uiDataMapper.createInformationToast())
            emailChangeInteractor.emitEmail(payloadFlow.value.text)
            delay(2000)
            commands.setValue(EmailViewCommand.Back)
        },
        onError = { throwable ->
            viewStateFlow.update {
                // The button stays disabled after a failure until the payload changes, since a
                // StateFlow does not emit a value equal to its current one.
                uiDataMapper.createViewState(ID, hasError = true, isButtonEnabled = false, isLoading = false)
            }
            toastManager.show(uiDataMapper.createErrorToast(throwable))
        }
    )

    // Seeds the input with the current e-mail; the interaction result is not needed here.
    private fun subscribeTextInput() = textInputPayloadManager.handleInteraction(TextInputInteraction.TextInput(ID, startParams.email)) { }

    fun onAction(action: UiAction) {
        when (action) {
            is EmailScreenAction.Submit -> submit()
            is EmailScreenAction.Back -> sendBack()
            is TextInputComposeAction.TextChanged -> textInputPayloadManager.handleInteraction(action.interaction) { result ->
                if (result is TextInputInteractionResult.HandleTextInput) {
                    payloadFlow.update { it.copy(text = result.text.trim()) }
                }
            }
            is TextInputComposeAction.FocusChanged -> textInputPayloadManager.handleInteraction(action.interaction) { result ->
                if (result is TextInputInteractionResult.ToggleKeyboard) {
                    // Keyboard visibility goes out as a one-off command rather than as part of the
                    // state.
                    commands.setValue(EmailViewCommand.ToggleKeyboard(result.show))
                }
            }
        }
    }

    companion object {
        /**
         * Shared identifier for seeding the input and for building every view state.
         */
        private const val ID = "user_input"
    }
}
