/*
 * Picks the color in an InputFieldColors set that matches a state. The when has no else branch, so
 * adding a new state stops compilation until it is mapped here.
 */
@file:JvmName("InputFieldColorsKt")

package ru.belnolor.design_system.compose.text_input

import androidx.compose.ui.graphics.Color

fun InputFieldColors.colorFor(
    state: InputFieldState,
): Color {
    return when (state) {
        InputFieldState.Default -> defaultColor
        InputFieldState.Disabled -> disabledColor
        InputFieldState.Error -> errorColor
        InputFieldState.Filled -> filledColor
        InputFieldState.Focused -> focusedColor
        InputFieldState.InProgress -> inProgressColor
        InputFieldState.Loading -> loadingColor
    }
}
