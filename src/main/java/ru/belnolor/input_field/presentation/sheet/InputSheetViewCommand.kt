/*
 * One-off commands from the sheet view model: prefill text, toggle the keyboard, show, close or
 * leave the sheet, clear focus.
 */
package ru.belnolor.input_field.presentation.sheet

sealed class InputSheetViewCommand {
    data class InjectInput(val input: CharSequence) : InputSheetViewCommand()
    object ShowKeyboard : InputSheetViewCommand()
    object HideKeyboard : InputSheetViewCommand()
    object ShowSheet : InputSheetViewCommand()
    object CloseSheet : InputSheetViewCommand()
    object ClearFocus : InputSheetViewCommand()
    object Exit : InputSheetViewCommand()
}
