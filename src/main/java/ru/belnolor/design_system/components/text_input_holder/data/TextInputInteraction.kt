/*
 * Defines the two interactions TextInputPayloadManager.handleInteraction consumes: new text and a
 * focus change, both keyed by input id.
 */
package ru.belnolor.design_system.components.text_input_holder.data

/**
 * Интеракции для [TextInputHolder].
 */
sealed class TextInputInteraction : TextInputHolderInteraction {
    data class TextInput(val id: String, val text: String) : TextInputInteraction()

    data class ChangeFocus(val id: String, val hasFocus: Boolean) : TextInputInteraction()
}
