/*
 * Supplies Compose previews with sample confirmation-screen states that walk through code entry:
 * empty, partly typed, loading, rejected, and rejected or empty after the timer runs out. Each
 * state is built from one shared code-input base, changed through copy so only the typed value and
 * input state differ, while the timer countdown and error message change alongside.
 */
package ru.belnolor.registration.ui.account_restore.confirmation.layouts

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputState
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputUiData
import ru.belnolor.registration.presentation.account_restore.confirmation.data.RestoreAccountConfirmationScreenUiData

class RestoreAccountConfirmationPreviewProvider : PreviewParameterProvider<RestoreAccountConfirmationScreenUiData> {

    /**
     * Base code-input data that each preview case either uses as is or copies with a different
     * value and state.
     */
    private lateinit var codeInputData: CodeInputUiData

    /**
     * A getter, so each read builds a fresh sequence; the timer runs from 60 down to 0, and only
     * the two Error-state entries set codeInputErrorMessage, pairing the error input with its
     * text.
     */
    override val values: Sequence<RestoreAccountConfirmationScreenUiData>
        get() = sequenceOf(
            RestoreAccountConfirmationScreenUiData(
                codeInputData = codeInputData,
                codeInputErrorMessage = null,
                timerState = RestoreAccountConfirmationScreenUiData.TimerState.Progress(60),
            ),
            RestoreAccountConfirmationScreenUiData(
                codeInputData = codeInputData.copy(value = "05151"),
                codeInputErrorMessage = null,
                timerState = RestoreAccountConfirmationScreenUiData.TimerState.Progress(36),
            ),
            RestoreAccountConfirmationScreenUiData(
                codeInputData = codeInputData.copy(
                    value = "051510",
                    state = CodeInputState.Loading,
                ),
                codeInputErrorMessage = null,
                timerState = RestoreAccountConfirmationScreenUiData.TimerState.Progress(20),
            ),
            RestoreAccountConfirmationScreenUiData(
                codeInputData = codeInputData.copy(
                    value = "051510",
                    state = CodeInputState.Error,
                ),
                timerState = RestoreAccountConfirmationScreenUiData.TimerState.Progress(15),
                codeInputErrorMessage = "Неверный код",
            ),
            RestoreAccountConfirmationScreenUiData(
                codeInputData = codeInputData.copy(
                    value = "051510",
                    state = CodeInputState.Error,
                ),
                timerState = RestoreAccountConfirmationScreenUiData.TimerState.Progress(0),
                codeInputErrorMessage = "Неверный код",
            ),
            RestoreAccountConfirmationScreenUiData(
                codeInputData = codeInputData,
                codeInputErrorMessage = null,
                timerState = RestoreAccountConfirmationScreenUiData.TimerState.Progress(0),
            ),
        )
}
