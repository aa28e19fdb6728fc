/*
 * One-shot commands from the logout view model; the error command carries an action callback.
 */
package ru.belnolor.logout.presentation

import ru.belnolor.components.error.UiError

sealed class LogoutViewCommand {
    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : LogoutViewCommand()
}
