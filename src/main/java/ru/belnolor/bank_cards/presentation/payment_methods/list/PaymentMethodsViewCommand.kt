/*
 * Holds one-off commands for the payment methods list view: ShowError carries an error and
 * callbacks for its action and dismissal.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.list

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class PaymentMethodsViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val dismissAction: ((ClickData) -> Unit)?
    ) : PaymentMethodsViewCommand()
}
