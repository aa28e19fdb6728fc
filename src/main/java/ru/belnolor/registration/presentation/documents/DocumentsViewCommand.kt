/*
 * One-shot screen commands; ShowError hands the chosen action string back to the view model.
 */
package ru.belnolor.registration.presentation.documents

import ru.belnolor.components.error.UiError

sealed class DocumentsViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : DocumentsViewCommand()
}
