/*
 * Immutable sheet state; maxLength is null when input length is unlimited.
 */
package ru.belnolor.input_field.presentation.sheet

data class InputSheetViewState(
    val title: CharSequence,
    val hint: CharSequence,
    val action: Boolean,
    val maxLength: Int?,
    val count: CharSequence,
    val countStub: CharSequence,
)
