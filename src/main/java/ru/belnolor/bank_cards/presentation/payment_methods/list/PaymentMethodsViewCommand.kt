package ru.belnolor.bank_cards.presentation.payment_methods.list

import ru.belnolor.components.error.UiError

internal sealed class PaymentMethodsViewCommand {

    /**
     * dismissAction is nullable, so a dismissal may have no handler.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Button) -> Unit,
        val dismissAction: ((Unit) -> Unit)?
    ) : PaymentMethodsViewCommand()
}
