/*
 * Input for a payment method widget: the edit mode flag and the launch stage.
 */
package ru.belnolor.bank_cards_ui.presentation

import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage

data class PaymentMethodWidgetData(
    val isEditModeEnabled: Boolean,
    val launchStage: PaymentMethodStage,
)
