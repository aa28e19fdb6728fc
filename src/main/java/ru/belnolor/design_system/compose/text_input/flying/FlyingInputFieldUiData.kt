/*
 * Immutable input for a flying input field: its id, current text, placeholder, state and optional
 * left icon, letting Compose skip recomposition for equal values.
 */
package ru.belnolor.design_system.compose.text_input.flying

import androidx.compose.runtime.Immutable

import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class FlyingInputFieldUiData(
    val fieldId: String,
    val value: String,
    val placeholder: String,
    val state: InputFieldState,
    val leftIcon: ComponentIcon.Image?,
)
