/*
 * Defines the results the payload manager passes to its callback. HandleTextInput repeats the
 * accepted text, and ToggleKeyboard asks to show or hide the keyboard for an input.
 */
package ru.belnolor.design_system.components.text_input_holder.data

/**
 * Результат интеракций для [TextInputHolderInteraction].
 */
sealed class TextInputInteractionResult : TextInputHolderInteractionResult {
    data class HandleTextInput(override val inputId: String, val text: String) : TextInputInteractionResult()
    data class ToggleKeyboard(override val inputId: String, val show: Boolean): TextInputInteractionResult()
}
