package ru.belnolor.documents.presentation

import ru.belnolor.components.error.UiError

sealed class DocumentsViewCommand {
    /**
     * The callback receives whatever the error action hands back, possibly null.
     */
    data class ShowError(val uiError: UiError, val onActionClick: (Any?) -> Unit) : DocumentsViewCommand()
}
