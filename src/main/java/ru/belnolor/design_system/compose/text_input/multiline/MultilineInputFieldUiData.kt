/*
 * Describes everything a multiline input field shows: text, placeholder, optional hint, length
 * limit, state, icon and action button. @Immutable lets Compose treat unchanged instances as
 * stable.
 */
package ru.belnolor.design_system.compose.text_input.multiline

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class MultilineInputFieldUiData(
    val fieldId: String,
    val value: String,
    val placeholder: String,
    val hint: String? = null,
    val maxLength: Int = -1,
    val state: InputFieldState = InputFieldState.Default,
    val leftIcon: ComponentIcon.Image? = null,
    val actionButton: ButtonUiData? = null,
)
