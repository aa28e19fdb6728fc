/*
 * Implements PaymentMethodWidgetBuilder by forwarding each render call, with its data and modifier
 * unchanged, to the internal PaymentMethodWidget composable, so the widget can be shown through
 * this public class.
 */
package ru.belnolor.bank_cards.ui.payment_method

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetBuilder
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetData

@Suppress("StateFlowValueCalledInCompose")
public class PaymentMethodWidgetBuilderImpl : PaymentMethodWidgetBuilder {

    @Composable
    override fun render(
        data: PaymentMethodWidgetData,
        modifier: Modifier,
    ) {
        PaymentMethodWidget(data = data, modifier = modifier)
    }
}
