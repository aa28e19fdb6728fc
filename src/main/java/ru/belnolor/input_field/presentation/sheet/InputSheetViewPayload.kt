package ru.belnolor.input_field.presentation.sheet

/**
 * The sheet's live input, kept apart from the state shown on screen.
 */
data class InputSheetViewPayload(
    val input: String,
)
