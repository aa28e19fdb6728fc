/*
 * Hint text for an input field, tagged as either an ordinary note or an error message.
 */
package ru.belnolor.design_system.compose.text_input

sealed class InputFieldHint(open val text: String) {

    data class Default(override val text: String) : InputFieldHint(text = text)

    data class Error(override val text: String) : InputFieldHint(text = text)
}
