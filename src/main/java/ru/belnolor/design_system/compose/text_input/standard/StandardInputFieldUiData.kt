/*
 * Holds everything a standard text input needs to draw itself: its id, current text, placeholder,
 * and the optional hint, icons, action button and keyboard settings.
 */
package ru.belnolor.design_system.compose.text_input.standard

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.text_input.InputFieldHint
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Marked immutable for Compose. Only the id, value and placeholder must be given, and a null hint,
 * icon or button leaves that part out.
 */
@Immutable
data class StandardInputFieldUiData(
    val fieldId: String,
    val value: String,
    val placeholder: String,
    val hint: InputFieldHint? = null,
    val state: InputFieldState = InputFieldState.Default,
    val iconLeft: ComponentIcon.Image? = null,
    val iconClearText: ComponentIcon.Image? = null,
    val actionButton: ButtonUiData? = null,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
)
