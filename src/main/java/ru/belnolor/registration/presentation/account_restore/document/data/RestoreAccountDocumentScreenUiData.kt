/*
 * Immutable state for the document-number step: the input field's data plus a button that is
 * shown, hidden, or replaced by a loading state.
 */
package ru.belnolor.registration.presentation.account_restore.document.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.text_input.standard.StandardInputFieldUiData

/**
 * UI-state для экрана `Восстановления аккаунта` - шаг ввода номера документа
 */
@Immutable
data class RestoreAccountDocumentScreenUiData(
    val inputFieldUiData: StandardInputFieldUiData,
    val buttonState: ButtonState
) {
    sealed interface ButtonState {
        data object Visible : ButtonState
        data object Gone : ButtonState
        data object Loading : ButtonState
    }
}
