/*
 * Drives a bottom sheet that either asks the user to confirm or change an email address or tells
 * them it is already confirmed, chosen by the state in startParams. The header and button texts
 * are set in init, and onContentReset then starts the observers and loads the profile email. Text
 * edits pass through textInputPayloadManager into payloadFlow, whose changes re-validate the
 * address and refresh viewState, and each distinct viewState value triggers updateState so the
 * sheet is rebuilt from getHeaderData, getContentUiData and getButtonsUiData. Saving calls the
 * email interactor, and a too-many-attempts error starts a countdown that disables the button and
 * rewrites its title until attemptsTimerJob is cleared.
 */
package ru.belnolor.email_confirmation.presentation

import androidx.lifecycle.viewModelScope
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.email_confirmation.domain.exception.EmailTooManyAttemptsError
import ru.belnolor.email_confirmation.domain.exception.EmailValidationError
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams.State.CONFIRMED
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams.State.NEED_CONFIRMATION
import ru.belnolor.resources.R
import ru.belnolor.settings.domain.interactor.email.EmailInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.countdownDurations
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.EmailValidator
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.formatDuration

/**
 * coroutineRunner is not kept as a property; it is only handed to DeliSheetViewModel, whose
 * overridden hooks below supply the sheet's header, content and buttons.
 */
class EmailConfirmationViewModel(
    private val startParams: EmailConfirmationStartParams,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val textInputUiDataMapper: TextInputUiDataMapper,
    private val emailValidator: EmailValidator,
    private val resourceManager: ResourceManager,
    private val getProfileInteractor: GetProfileInteractor,
    private val emailInteractor: EmailInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Carries one-off UI events such as keyboard toggling and error dialogs; they are sent with
     * tryEmit, so sending never suspends and the result is not checked.
     */
    private val commands: MutableSharedFlow<EmailConfirmationCommand> = createSharedFlow()

    /**
     * payloadFlow holds the raw input, the loaded profile email and the editing flag, and it is
     * the source observeEmailInput reacts to; viewState holds only derived display data.
     */
    private val payloadFlow: MutableStateFlow<EmailConfirmationViewPayload> = createStateFlow(EmailConfirmationViewPayload())
    private val viewState: MutableStateFlow<EmailConfirmationViewState> = createMutableStateFlow(EmailConfirmationViewState())

    /**
     * Non-null only while a too-many-attempts countdown runs; observeEmailInput and
     * getButtonsUiData read it so the normal hint and enabled state cannot override the timer.
     */
    private var attemptsTimerJob: Job? = null

    /**
     * This runs before onContentReset, so buildInputHint reads the default payload here; later
     * payload changes recompute buttonTitle in observeEmailInput.
     */
    init {
        viewState.update {
            it.copy(
                headerTitle = buildHeaderTitle(),
                headerSubtitle = buildHeaderDescription(),
                buttonTitle = buildInputHint()
            )
        }
    }

    /**
     * The view collects this flow to receive commands.
     */
    fun getCommands(): MutableSharedFlow<EmailConfirmationCommand> = commands

    fun onTextInputInteraction(clickData: ClickData) {
        // The cast assumes every click routed here carries a TextInputInteraction payload; any
        // other payload throws ClassCastException.
        val interaction = clickData.payload as TextInputInteraction
        textInputPayloadManager.handleInteraction(interaction, ::handleInputResult)
    }

    private fun loadUserEmail() {
        viewModelScope.launchWithStrategy {
            // If the user has already typed, userInputValue keeps their text and only currentEmail
            // changes; otherwise the field is prefilled with the profile email.
            val email = getProfileInteractor.getActualProfile().profileData.email.value
            payloadFlow.update {
                it.copy(
                    currentEmail = email,
                    userInputValue = if (it.isEditingStarted) it.userInputValue else email
                )
            }
            // isLoading is cleared only after the profile has loaded and the payload update has
            // run inside this block.
            viewState.update { state ->
                state.copy(isLoading = false)
            }
        }
    }

    private fun observeEmailInput() {
        // Validation runs before the enabled check so that state.validationError already reflects
        // this payload. Example: "a@" sets an error and disables the button, while an empty input
        // clears the error but stays disabled because it is empty.
        payloadFlow.onEach { payload ->
            validateEmail(payload.userInputValue)
            viewState.update { state ->
                state.copy(isButtonEnabled = payload.userInputValue.isNotEmpty() && state.validationError == null)
            }
        }.filter { attemptsTimerJob == null }
            .onEach { viewState.update { state -> state.copy(buttonTitle = buildInputHint()) } }
            .launchIn(viewModelScope)
    }

    private fun observeState() {
        // Every distinct viewState value, including updates made by the other observers, calls
        // updateState from the base class; StateFlow drops copies equal to the current value.
        viewState
            .onEach { updateState() }
            .launchIn(viewModelScope)
    }

    private fun handleInputResult(result: TextInputHolderInteractionResult) {
        when (result) {
            is TextInputInteractionResult.HandleTextInput -> {
                // Setting isEditingStarted stops loadUserEmail and getContentUiData from replacing
                // the user's text with the profile email.
                payloadFlow.update {
                    it.copy(
                        userInputValue = result.text,
                        isEditingStarted = true
                    )
                }
            }

            is TextInputInteractionResult.ToggleKeyboard -> commands.tryEmit(EmailConfirmationCommand.ToggleKeyboard(result.show))

            else -> Unit
        }
    }

    private fun validateEmail(email: String) {
        // A blank address counts as valid so an empty field shows no error text; the empty-input
        // check elsewhere keeps the button disabled instead.
        val validationError = if (email.isBlank() || emailValidator.isValid(email)) {
            null
        } else {
            resourceManager.getString(R.string.email_confirmation_invalid_email_error)
        }
        viewState.update { it.copy(validationError = validationError) }
    }

    private fun startAttemptsTimer(cooldown: Int) {
        // The callback runs once the countdown is over
        attemptsTimerJob = countdownDurations(cooldown.seconds, 1.seconds) {
            attemptsTimerJob = null
            viewState.update { state ->
                state.copy(
                    buttonTitle = buildInputHint(),
                    isButtonEnabled = payloadFlow.value.userInputValue.isNotEmpty() && state.validationError == null
                )
            }
        }.onEach { time ->
            viewState.update {
                // Every tick replaces the title with the formatted remaining time and forces the
                // button off.
                it.copy(
                    buttonTitle = resourceManager.getFormattedString(
                        R.string.email_confirmation_attempts_timer,
                        time.inWholeSeconds.formatDuration()
                    ),
                    isButtonEnabled = false
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * with(startParams) makes state refer to startParams.state; any state other than the two
     * handled gives an empty subtitle.
     */
    private fun buildHeaderDescription() = with(startParams) {
        when (state) {
            NEED_CONFIRMATION -> resourceManager.getString(R.string.email_confirmation_need_description)
            CONFIRMED -> resourceManager.getString(R.string.email_confirmation_confirmed_description)
            else -> ""
        }
    }

    /**
     * Same state mapping as the subtitle, with an empty title for other states.
     */
    private fun buildHeaderTitle() = with(startParams) {
        when (state) {
            NEED_CONFIRMATION -> resourceManager.getString(R.string.email_confirmation_need_title)
            CONFIRMED -> resourceManager.getString(R.string.email_confirmation_confirmed_title)
            else -> ""
        }
    }

    private fun buildInputHint() = with(startParams) {
        when (state) {
            // The button wording depends on payloadFlow.value.isModified at the moment of the
            // call, so callers must run after the payload update they want reflected.
            NEED_CONFIRMATION -> if (payloadFlow.value.isModified) {
                resourceManager.getString(R.string.email_confirmation_need_button_modified)
            } else {
                resourceManager.getString(R.string.email_confirmation_need_button)
            }

            CONFIRMED -> resourceManager.getString(R.string.email_confirmation_confirmed_button)

            else -> ""
        }
    }

    /**
     * Only NEED_CONFIRMATION shows an input field; every other state gives an empty list through
     * listOfNotNull.
     */
    override fun getContentUiData() = listOfNotNull(
        if (startParams.state == NEED_CONFIRMATION) {
            val currentInputValue = payloadFlow.value

            var bankCardInputPayload = textInputPayloadManager.getPayload(EMAIL_INPUT_ID)

            // Until the user edits and once a profile email is loaded, the field shows that email
            // in place of the manager's stored input.
            if (!currentInputValue.isEditingStarted && currentInputValue.currentEmail.isNotEmpty()) {
                bankCardInputPayload = bankCardInputPayload.copy(currentInput = currentInputValue.currentEmail)
            }

            val hint = resourceManager.getString(R.string.email_confirmation_input_hint).toComponentText()
            // The current validation message from viewState becomes the field caption, and null
            // means no caption.
            val validationError = viewState.value.validationError?.toComponentText()
            val uiData = textInputUiDataMapper.toUiData(
                id = EMAIL_INPUT_ID,
                hint = hint,
                caption = validationError,
                // The field is marked as an error so its styling matches whether error text is
                // present.
                hasError = validationError != null,
                payload = bankCardInputPayload,
                inputType = 524496
            )
            uiData
        } else {
            null
        }
    )

    /**
     * The title and subtitle come from viewState, which init fills from startParams; the
     * illustration is a square IMAGE_SIZE_DP on each side.
     */
    override fun getHeaderData() = BottomSheetHeaderData(
        title = BottomSheetHeaderText.Value(viewState.value.headerTitle.toComponentText()),
        subtitle = BottomSheetHeaderText.Value(viewState.value.headerSubtitle.toComponentText()),
        illustration = BottomSheetHeaderIllustration.Value(
            size = ComponentSize(IMAGE_SIZE_DP.dp, IMAGE_SIZE_DP.dp),
            icon = ComponentIcon.Image.Drawable(R.drawable.ill_320_hello)
        )
    )

    override fun getButtonsUiData(): List<UiData> {
        val buttonWidgetUiData = with(startParams) {
            when (state) {
                NEED_CONFIRMATION -> {
                    // While isLoading is true the primary button shows its loading form and has no
                    // title, which covers both the profile load and a save in progress.
                    val buttonData = if (viewState.value.isLoading) {
                        PrimaryButtonData.Loading(PrimaryButtonStyle.defaultStyle)
                    } else {
                        PrimaryButtonData.Content(
                            style = PrimaryButtonStyle.defaultStyle,
                            title = viewState.value.buttonTitle.toComponentText(),
                            enabled = viewState.value.isButtonEnabled && attemptsTimerJob == null
                        )
                    }
                    PrimaryButtonUiData(
                        id = EMAIL_CONFIRMATION_ACTION_ID,
                        primaryButtonData = buttonData,
                        padding = ComponentPadding.zeroPadding,
                        clickData = ClickData(SAVE_AND_CONFIRM_ACTION_ID)
                    )
                }

                // The confirmed state shows a secondary button whose click id leads onItemClick to
                // close the sheet.
                CONFIRMED -> SecondaryButtonMainUiData(
                    id = EMAIL_CONFIRMATION_ACTION_ID,
                    secondaryButtonMainData = SecondaryButtonMainData.Content(
                        title = viewState.value.buttonTitle.toComponentText()
                    ),
                    padding = ComponentPadding.zeroPadding,
                    clickData = ClickData(GREAT_ACTION_ID)
                )

                else -> null
            }
        }

        // Any other state yields no button, so the returned list is empty.
        return listOfNotNull(
            buttonWidgetUiData?.let {
                ActionButtonWidgetUiData(
                    id = EMAIL_CONFIRMATION_ACTION_ID,
                    buttonData = it,
                    sidePadding = 0
                )
            }
        )
    }

    override fun onItemClick(data: ClickData) {
        // Click ids other than the two action ids are ignored.
        when (data.dataId) {
            SAVE_AND_CONFIRM_ACTION_ID -> saveEmail()
            GREAT_ACTION_ID -> close()
        }
    }

    private fun getViewState() = viewState.value

    /**
     * The observers and the profile load start here, after the base reset, rather than in init.
     */
    override fun onContentReset() {
        super.onContentReset()

        observeEmailInput()
        observeState()
        loadUserEmail()
    }

    private fun saveEmail() {
        // The payload is read once so the submitted email and the toast choice come from the same
        // snapshot. On success a toast is shown and the sheet closes; a validation error goes
        // under the field, a too-many-attempts error starts the countdown, and other errors open a
        // retryable dialog. onFinish clears isLoading after both success and failure.
        viewModelScope.launchWithStrategy(
            block = {
                val payload = payloadFlow.value
                val email = payload.userInputValue
                viewState.update { it.copy(isLoading = true) }
                emailInteractor.changeEmail(email)
                showSaveResultToast(payload.isModified)
                close()
            },
            onError = { error ->
                when (error) {
                    is EmailValidationError -> viewState.update { it.copy(validationError = error.message) }
                    is EmailTooManyAttemptsError -> startAttemptsTimer(error.remainingSeconds)
                    else -> showError(error)
                }
            },
            onFinish = { clearSavingFlag() }
        )
    }

    private fun clearSavingFlag() {
        viewState.update { it.copy(isLoading = false) }
    }

    private fun showError(error: Throwable) {
        // The dialog offers retry and cancel; retry calls saveEmail again, which reads the payload
        // as it is at that moment.
        val uiError = errorUiMapper.toUiError(error, retryable = true, cancellable = true, DialogStyle.Sheet)
        commands.tryEmit(EmailConfirmationCommand.ShowError(uiError) { it.runIfRetry { saveEmail() } })
    }

    private fun showSaveResultToast(isEmailChanged: Boolean) {
        // isEmailChanged selects which pair of title and subtitle string resources the toast uses.
        val (title, subtitle) = if (isEmailChanged) {
            R.string.email_confirmation_toast_changed_title to R.string.email_confirmation_toast_changed_subtitle
        } else {
            R.string.email_confirmation_toast_title to R.string.email_confirmation_toast_subtitle
        }
        val toastData = ToastUiData.Information(
            title = resourceManager.getString(title),
            subtitle = resourceManager.getString(subtitle),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ill_160_notification_qr)
        )
        toastManager.show(toastData)
    }

    companion object {
        /**
         * EMAIL_CONFIRMATION_ACTION_ID is shared by the inner button and its wrapper, while clicks
         * are routed by SAVE_AND_CONFIRM_ACTION_ID and GREAT_ACTION_ID through ClickData.
         */
        private const val IMAGE_SIZE_DP = 190
        private const val EMAIL_INPUT_ID = "email_confirmation_input"
        private const val SAVE_AND_CONFIRM_ACTION_ID = "id_save_and_confirm_action"
        private const val GREAT_ACTION_ID = "id_great_action"
        private const val EMAIL_CONFIRMATION_ACTION_ID = "id_email_confirmation_action"
    }
}
