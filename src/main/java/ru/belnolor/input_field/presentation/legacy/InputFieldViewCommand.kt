/*
 * One-off view commands: put text into the field, or exit.
 */
package ru.belnolor.input_field.presentation.legacy

sealed class InputFieldViewCommand {
    data class InjectInput(val input: String) : InputFieldViewCommand()
    object Exit : InputFieldViewCommand()
}
