/*
 * One-shot commands that the document step sends out: open confirmation with the entered document
 * number, go back, or show an error whose OK action the caller supplies.
 */
package ru.belnolor.registration.presentation.account_restore.document

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.error.UiError

sealed interface RestoreAccountDocumentCommands {
    data class OpenConfirmation(val documentNumber: String) : RestoreAccountDocumentCommands
    data object Back : RestoreAccountDocumentCommands
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiBlockAction.Ok) -> Unit,
    ) : RestoreAccountDocumentCommands
}
