/*
 * Immutable data for a code field: its length, state, typed value and placeholder text.
 */
package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.runtime.Immutable

@Immutable
data class CodeInputUiData(
    val length: Int,
    val state: CodeInputState = CodeInputState.Default,
    val value: String = "",
    val placeHolder: String = "0",
)
