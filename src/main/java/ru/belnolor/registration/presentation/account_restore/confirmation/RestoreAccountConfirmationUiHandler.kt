/*
 * Keeps the screen state and one-off commands for confirming an account restore, so the view only
 * observes while other code drives it. Callers push field values through updateUiState, and the UI
 * mapper rebuilds the whole screen data, which observers read from state. Navigation, error and
 * access-denied requests go out as events on commandFlow, kept apart from the state. openMainMap
 * also publishes a success toast to the shared toast publisher before it emits its navigation
 * command.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.registration.presentation.account_restore.confirmation.data.RestoreAccountConfirmationScreenUiData
import ru.belnolor.registration.presentation.account_restore.confirmation.mapper.RestoreAccountConfirmationUiMapper
import ru.belnolor.settings.domain.entity.ProfileStatus

class RestoreAccountConfirmationUiHandler(
    private val errorMapper: ErrorUiMapper,
    private val uiMapper: RestoreAccountConfirmationUiMapper,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher
) {

    /**
     * Seeding with the mapper's default data gives collectors of state a value before the first
     * update.
     */
    private val uiState = MutableStateFlow(uiMapper.createDefaultScreenData())
    /**
     * Commands are one-shot requests, so they travel on their own flow instead of being stored in
     * uiState.
     */
    private val commands = createEventSharedFlow<RestoreAccountConfirmationCommands>()

    val state: StateFlow<RestoreAccountConfirmationScreenUiData> = uiState.asStateFlow()
    val commandFlow: Flow<RestoreAccountConfirmationCommands> = commands.asSharedFlow()

    fun goBack() {
        commands.tryEmit(RestoreAccountConfirmationCommands.Back)
    }

    fun close() {
        commands.tryEmit(RestoreAccountConfirmationCommands.Close)
    }

    fun openMainMap() {
        val toast = MainMapToastActionState.SetToast(
            MainMapToastActionState.ToastType.RestoreAccountSuccess, uiMapper.createInformationToast()
        )
        // Publishing first means the toast is already set when the OpenMainMap command reaches
        // collectors.
        toastActionStatePublisher.publish(toast)
        commands.tryEmit(RestoreAccountConfirmationCommands.OpenMainMap)
    }

    fun openRegistrationPage(profileStatus: ProfileStatus) {
        commands.tryEmit(RestoreAccountConfirmationCommands.OpenRegistrationPage(profileStatus))
    }

    fun updateUiState(
        otpCode: String,
        isLoadingData: Boolean,
        errorMessage: String?,
        timerSecondsToEnd: Int,
        isSendDataDisabled: Boolean,
    ) = uiState.update {
        // The lambda ignores the previous state, so every field is replaced; callers must pass all
        // values each time, and errorMessage = null clears a shown error.
        uiMapper.createScreenData(
            otpCode = otpCode,
            isLoadingData = isLoadingData,
            errorMessage = errorMessage,
            timerSecondsToEnd = timerSecondsToEnd,
            isSendDataDisabled = isSendDataDisabled
        )
    }

    fun showDeniedAccess() {
        commands.tryEmit(RestoreAccountConfirmationCommands.ShowDeniedAccess)
    }

    fun showError(error: Throwable, onActionOkClick: ((UiBlockAction.Ok) -> Unit)?) {
        // The raw Throwable is mapped to a UI error here; the OK callback, which may be null,
        // passes through unchanged with the command.
        val uiError = errorMapper.toUiError(error)
        commands.tryEmit(RestoreAccountConfirmationCommands.ShowError(uiError, onActionOkClick))
    }

}
