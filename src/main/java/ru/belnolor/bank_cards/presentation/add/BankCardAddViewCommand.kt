/*
 * View commands for adding a card: show an error whose action callback takes a String, or start a
 * payment from start and stop URLs.
 */
package ru.belnolor.bank_cards.presentation.add

import ru.belnolor.components.error.UiError

sealed class BankCardAddViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : BankCardAddViewCommand()

    data class StartPayment(
        val startUrl: String,
        val stopUrl: String,
    ) : BankCardAddViewCommand()
}
