/*
 * Holds the immutable state of the account-restore code confirmation screen: the code input's
 * data, an optional error text and one of three timer states.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputUiData

@Immutable
data class RestoreAccountConfirmationScreenUiData(
    val codeInputUiData: CodeInputUiData,
    val errorMessage: String?,
    val timerState: TimerState,
) {

    sealed interface TimerState {

        @Immutable
        data class Progress(val secondsToEnd: Int) : TimerState

        data object Finished : TimerState

        data object Hidden : TimerState
    }

    companion object
}
