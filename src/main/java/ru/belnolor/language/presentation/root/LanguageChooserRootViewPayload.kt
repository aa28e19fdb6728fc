/*
 * Internal state of the host view model. While isDataLoading is true, back presses are ignored.
 */
package ru.belnolor.language.presentation.root

internal data class LanguageChooserRootViewPayload(
    val isDataLoading: Boolean
)
