/*
 * Commands for the payments view; its single command shows an error with an action callback.
 */
package ru.belnolor.rents_history.presentation.payments

import ru.belnolor.components.error.UiError

internal sealed class HistoryPaymentsViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : HistoryPaymentsViewCommand()
}
