/*
 * User actions the payment-method widget reports; the only one is an item click.
 */
package ru.belnolor.bank_cards.presentation.payment_method

import ru.belnolor.design_system.compose.common.UiAction

sealed interface PaymentMethodWidgetUiAction: UiAction {

    data object ItemClick: PaymentMethodWidgetUiAction
}
