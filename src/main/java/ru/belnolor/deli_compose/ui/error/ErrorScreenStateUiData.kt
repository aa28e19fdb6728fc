/*
 * Holds the error screen's message, its retry label and the flags for the corner buttons.
 */
package ru.belnolor.deli_compose.ui.error

import androidx.compose.runtime.Immutable

@Immutable
data class ErrorScreenStateUiData(
    val errorMessageText: String,
    val retryButtonTitle: String,
    val hasCloseButton: Boolean,
    val hasBackButton: Boolean,
)
