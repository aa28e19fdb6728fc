/*
 * Closed set of states that the payment-method layout renders. Card carries the icon, title and
 * clickability, while the other four are singletons, and Error and Empty draw nothing.
 */
package ru.belnolor.bank_cards.ui.payment_method

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
sealed interface PaymentMethodWidgetLayoutUiData {
    data class Card(
        val iconStart: ComponentIcon.Image?,
        val title: String,
        val isClickable: Boolean,
    ) : PaymentMethodWidgetLayoutUiData

    data object AddNewCard : PaymentMethodWidgetLayoutUiData

    data object Loading : PaymentMethodWidgetLayoutUiData

    data object Empty : PaymentMethodWidgetLayoutUiData

    data object Error : PaymentMethodWidgetLayoutUiData
}
