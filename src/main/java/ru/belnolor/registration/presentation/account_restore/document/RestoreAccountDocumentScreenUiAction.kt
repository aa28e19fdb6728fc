/*
 * The only user action on the document screen, which sends the entered document number.
 */
package ru.belnolor.registration.presentation.account_restore.document

import ru.belnolor.design_system.compose.common.UiAction

sealed interface RestoreAccountDocumentScreenUiAction : UiAction {
    data object SendDocumentNumber : RestoreAccountDocumentScreenUiAction
}
