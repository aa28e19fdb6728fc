/*
 * Declares the read-only state a text input holder exposes: id, input type, text, hint, focus,
 * error flags and line and length limits.
 */
package ru.belnolor.design_system.components.text_input_holder

import ru.belnolor.design_system.data.text.ComponentText

interface TextInputHolderData {
    val id: String
    val inputType: Int
    val hint: ComponentText?
    val isEnabled: Boolean
    val hasFocus: Boolean
    val hasError: Boolean
    val text: ComponentText?
    val maxLines: Int
    val maxInputLength: Int?
}
