/*
 * Immutable screen state; actionEnabled tracks whether the input is non-blank.
 */
package ru.belnolor.input_field.presentation.legacy

data class InputFieldViewState(
    val title: String,
    val description: String,
    val hint: String,
    val action: String,
    val actionEnabled: Boolean
)
