/*
 * One-shot commands that the pay view model sends to its screen; currently only an error with its
 * action callbacks.
 */
package ru.belnolor.debt.presentation.pay

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class PayViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (actionId: String) -> Unit,
        val onDismissAction: (ClickData?) -> Unit,
    ) : PayViewCommand()
}
