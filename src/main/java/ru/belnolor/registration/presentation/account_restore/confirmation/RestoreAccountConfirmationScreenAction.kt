/*
 * Actions the confirmation screen reports outward.
 * RestoreAccountNavigationHandler.onConfirmationAction handles every case: Back and Closed stay in
 * the flow, and the rest go to RestoreAccountNavigationHelper.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation

import ru.belnolor.settings.domain.entity.ProfileStatus

sealed interface RestoreAccountConfirmationScreenAction {
    data object Closed : RestoreAccountConfirmationScreenAction
    data object Back : RestoreAccountConfirmationScreenAction
    data class OpenRegistrationPage(val profileStatus: ProfileStatus) : RestoreAccountConfirmationScreenAction
    data object ShowDeniedAccess : RestoreAccountConfirmationScreenAction
    data object OpenMainMap : RestoreAccountConfirmationScreenAction
}
