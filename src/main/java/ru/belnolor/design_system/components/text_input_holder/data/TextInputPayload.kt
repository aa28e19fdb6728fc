/*
 * Holds one input's focus flag and text. A null text means none has been typed or restored.
 */
package ru.belnolor.design_system.components.text_input_holder.data

data class TextInputPayload(
    val hasFocus: Boolean,
    val currentInput: String?,
)
