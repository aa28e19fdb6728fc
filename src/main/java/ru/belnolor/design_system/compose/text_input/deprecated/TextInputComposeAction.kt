package ru.belnolor.design_system.compose.text_input.deprecated

import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction

/** What [TextInputCompose] reports: the typed text and focus changes of its input. */
sealed interface TextInputComposeAction : UiAction {

    data class TextChanged(val interaction: TextInputInteraction.TextInput) : TextInputComposeAction

    data class FocusChanged(val interaction: TextInputInteraction.ChangeFocus) : TextInputComposeAction
}
