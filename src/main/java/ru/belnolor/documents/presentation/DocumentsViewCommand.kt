package ru.belnolor.documents.presentation

import ru.belnolor.components.error.UiError

sealed class DocumentsViewCommand {
    /**
     * The callback receives the id of the error action pressed.
     */
    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : DocumentsViewCommand()
}
