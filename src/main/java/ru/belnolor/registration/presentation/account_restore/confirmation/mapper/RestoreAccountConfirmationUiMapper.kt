/*
 * Builds the confirmation screen's state and an information toast for the account-restore flow.
 * createDefaultScreenData gives the starting state, which is an empty six-digit input with a
 * 60-second timer. createScreenData rebuilds the whole state from the caller's flags.
 * createInformationToast reads its texts through the resource manager.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation.mapper

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputState
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputUiData
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.account_restore.confirmation.data.RestoreAccountConfirmationScreenUiData
import ru.belnolor.registration.presentation.account_restore.confirmation.data.RestoreAccountConfirmationScreenUiData.TimerState
import ru.belnolor.util.domain.ResourceManager

class RestoreAccountConfirmationUiMapper(
    private val resourceManager: ResourceManager,
) {
    fun createDefaultScreenData(): RestoreAccountConfirmationScreenUiData {
        return RestoreAccountConfirmationScreenUiData(
            CodeInputUiData(length = 6, value = ""),
            errorMessage = null,
            timerState = TimerState.Progress(secondsToEnd = 60),
        )
    }

    fun createScreenData(
        otpCode: String,
        isLoadingData: Boolean,
        errorMessage: String?,
        timerSecondsToEnd: Int,
        isSendDataDisabled: Boolean,
    ): RestoreAccountConfirmationScreenUiData {
        // The order of the checks matters: a disabled send wins over an error, and an error wins
        // over loading. For example, an error message together with isLoadingData true gives
        // Error, not Loading.
        val state = when {
            isSendDataDisabled -> CodeInputState.Disabled
            errorMessage != null -> CodeInputState.Error
            isLoadingData -> CodeInputState.Loading
            else -> CodeInputState.Default
        }
        // The timer is hidden while loading or while sending is disabled. Otherwise a positive
        // count shows Progress, and zero or a negative count shows Finished, so 0 gives Finished.
        val timerState = when {
            isLoadingData || isSendDataDisabled -> TimerState.Hidden
            timerSecondsToEnd > 0 -> TimerState.Progress(timerSecondsToEnd)
            else -> TimerState.Finished
        }
        // The input length stays at 6, the same as in the default state.
        return RestoreAccountConfirmationScreenUiData(
            codeInputUiData = CodeInputUiData(6, state, otpCode),
            errorMessage,
            timerState,
        )
    }

    fun createInformationToast(): ToastNotificationUiBlock {
        return ToastNotificationUiBlock.Information(
            title = resourceManager.getString(R.string.a0),
            subtitle = resourceManager.getString(R.string.Z),
            icon = ToastNotificationUiBlock.Icon.Drawable(R.drawable.a)
        )
    }

    companion object
}
