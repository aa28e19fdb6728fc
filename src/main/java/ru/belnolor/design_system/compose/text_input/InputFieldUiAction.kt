/*
 * User events an input field reports, each carrying the field's id so a single handler can tell
 * several fields apart.
 */
package ru.belnolor.design_system.compose.text_input

import androidx.compose.runtime.Immutable

import ru.belnolor.design_system.compose.common.UiAction

@Immutable
sealed interface InputFieldUiAction : UiAction {
    data class TextChanged(
        val fieldId: String,
        val text: String,
    ) : InputFieldUiAction

    data class ClearTextClick(
        val fieldId: String,
    ) : InputFieldUiAction

    /**
     * Holds an optional nested UiAction tied to the button click, which may be null.
     */
    data class ActionButtonClick(
        val fieldId: String,
        val uiAction: UiAction?,
    ) : InputFieldUiAction

    data class LeftIconClick(
        val fieldId: String,
    ) : InputFieldUiAction
}
