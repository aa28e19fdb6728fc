/*
 * Contract for a composable that draws a payment method widget from its data.
 */
package ru.belnolor.bank_cards_ui.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface PaymentMethodWidgetBuilder {

    @Composable
    fun render(
        data: PaymentMethodWidgetData,
        modifier: Modifier,
    )
}
