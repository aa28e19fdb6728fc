/*
 * Holds the trimmed text last entered in the input; it starts empty.
 */
package ru.belnolor.b2b.presentation.request_form

internal data class B2BRequestFormViewPayload(
    val userInputValue: String = ""
)
