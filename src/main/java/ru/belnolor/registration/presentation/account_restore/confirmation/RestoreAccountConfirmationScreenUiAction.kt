/*
 * Declares the only user interaction of the confirmation screen as a UiAction: requesting the code
 * again.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation

import ru.belnolor.design_system.compose.common.UiAction

sealed interface RestoreAccountConfirmationScreenUiAction : UiAction {
    data object ResendCode : RestoreAccountConfirmationScreenUiAction
}
