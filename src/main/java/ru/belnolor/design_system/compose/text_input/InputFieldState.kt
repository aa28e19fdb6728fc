/*
 * Lists the seven states an input field can be in. Each state picks exactly one color through
 * colorFor on an InputFieldColors set.
 */
package ru.belnolor.design_system.compose.text_input

sealed interface InputFieldState {

    data object Default : InputFieldState
    data object Focused : InputFieldState
    data object InProgress : InputFieldState
    data object Filled : InputFieldState
    data object Disabled : InputFieldState
    data object Loading : InputFieldState
    data object Error : InputFieldState
}
