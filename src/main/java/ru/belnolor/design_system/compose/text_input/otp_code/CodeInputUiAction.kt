package ru.belnolor.design_system.compose.text_input.otp_code

import ru.belnolor.design_system.compose.common.UiAction

/** What [CodeInput] reports: the code after each change, and the code once every cell is filled. */
sealed interface CodeInputUiAction : UiAction {

    data class Changed(val value: String) : CodeInputUiAction

    data class Filled(val value: String) : CodeInputUiAction
}
