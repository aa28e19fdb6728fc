/*
 * One-off command sent by the history view model; its single subclass carries an error along with
 * its button and dismiss handlers.
 */
package ru.belnolor.wallet_history.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class WalletHistoryViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String?) -> Unit,
        val onDismissClick: ((ClickData?) -> Unit)?
    ) : WalletHistoryViewCommand()
}
