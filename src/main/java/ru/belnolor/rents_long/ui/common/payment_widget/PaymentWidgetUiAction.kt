/*
 * Declares the single action PaymentWidget emits, sent when its payment button is tapped.
 */
package ru.belnolor.rents_long.ui.common.payment_widget

import ru.belnolor.design_system.compose.common.UiAction

sealed interface PaymentWidgetUiAction : UiAction {

    data object OnPaymentButtonClick : PaymentWidgetUiAction
}
