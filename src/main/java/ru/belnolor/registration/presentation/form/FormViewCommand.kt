package ru.belnolor.registration.presentation.form

import ru.belnolor.components.error.UiError

sealed class FormViewCommand {

    /**
     * The callback receives the chosen action, which may be null.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError.Error.ErrorAction?) -> Unit
    ) : FormViewCommand()

    /**
     * One-shot command carrying plain text for a simple error dialog.
     */
    data class ShowErrorDialog(val text: String, val positiveActionText: String) : FormViewCommand()
}
