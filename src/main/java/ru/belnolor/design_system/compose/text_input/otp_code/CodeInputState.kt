/*
 * Group-wide input states; CodeInput accepts edits only in Default and Error.
 */
package ru.belnolor.design_system.compose.text_input.otp_code

sealed interface CodeInputState {
    data object Default : CodeInputState

    data object Loading : CodeInputState

    data object Error : CodeInputState

    data object Disabled : CodeInputState
}
