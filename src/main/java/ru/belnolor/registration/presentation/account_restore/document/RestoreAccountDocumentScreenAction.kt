package ru.belnolor.registration.presentation.account_restore.document

/**
 * Navigation outcomes of the document number screen: leave the flow, or go on to the confirmation
 * with the number entered.
 */
sealed interface RestoreAccountDocumentScreenAction {
    data object Closed : RestoreAccountDocumentScreenAction
    data class Confirmation(val documentNumber: String) : RestoreAccountDocumentScreenAction
}
