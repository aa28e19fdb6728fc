package ru.belnolor.registration.presentation.form

import ru.belnolor.components.error.UiError

sealed class FormViewCommand {

    /**
     * The callback receives the id of the chosen action.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : FormViewCommand()

    /**
     * One-shot command carrying a title and a message for a simple error dialog.
     */
    data class ShowErrorDialog(val message: String, val title: String) : FormViewCommand()
}
