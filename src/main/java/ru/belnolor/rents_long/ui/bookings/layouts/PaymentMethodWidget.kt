/*
 * Renders the payment method widget in its Settings stage by handing PaymentMethodWidgetData to a
 * PaymentMethodWidgetBuilder, which Koin supplies unless the caller passes one.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import org.koin.compose.koinInject

import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetBuilder
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetData

@Composable
fun PaymentMethodWidget(
    isEditModeEnabled: Boolean,
    modifier: Modifier = Modifier,
    builder: PaymentMethodWidgetBuilder = koinInject(),
) {
    // Rebuilt only when isEditModeEnabled changes, so on other recompositions the builder receives
    // the same data instance.
    val data = remember(isEditModeEnabled) {
        PaymentMethodWidgetData(isEditModeEnabled, PaymentMethodStage.Settings)
    }
    builder.render(data = data, modifier = modifier)
}
