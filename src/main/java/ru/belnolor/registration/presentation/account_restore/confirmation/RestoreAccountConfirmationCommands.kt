/*
 * Commands for the restore-account confirmation screen. Five of them mirror
 * RestoreAccountConfirmationScreenAction, with Close named where that type says Closed. ShowError
 * has no counterpart there.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.error.UiError
import ru.belnolor.settings.domain.entity.ProfileStatus

sealed interface RestoreAccountConfirmationCommands {
    data object Close : RestoreAccountConfirmationCommands
    data object Back : RestoreAccountConfirmationCommands
    data class OpenRegistrationPage(val profileStatus: ProfileStatus) : RestoreAccountConfirmationCommands
    data object ShowDeniedAccess : RestoreAccountConfirmationCommands
    data object OpenMainMap : RestoreAccountConfirmationCommands
    /**
     * onActionOkClick is nullable, so an error may carry no handler for its Ok action.
     */
    data class ShowError(val uiError: UiError, val onActionOkClick: ((UiBlockAction.Ok) -> Unit)?) : RestoreAccountConfirmationCommands
}
