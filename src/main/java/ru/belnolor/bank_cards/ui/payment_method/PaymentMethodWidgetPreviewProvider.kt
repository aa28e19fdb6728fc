/*
 * Supplies Compose previews with one sample of each layout state, so a preview that uses this
 * provider renders the widget once per value.
 */
package ru.belnolor.bank_cards.ui.payment_method

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.AddNewCard
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Card
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Empty
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Error
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Loading
import ru.belnolor.bank_cards_ui.R
import ru.belnolor.design_system.data.ComponentIcon

class PaymentMethodWidgetPreviewProvider :
    PreviewParameterProvider<PaymentMethodWidgetLayoutUiData> {
    /**
     * A new sequence is built on every read. The two Card samples differ only in isClickable,
     * which shows the row without and then with its chevron and click action. The last four
     * samples are the singleton states.
     */
    override val values: Sequence<PaymentMethodWidgetLayoutUiData>
        get() = sequenceOf(
            Card(
                iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_logo_visa),
                title = "Visa \u2022\u2022\u2022\u2022 5675",
                isClickable = false,
            ),
            Card(
                iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_logo_visa),
                title = "Visa \u2022\u2022\u2022\u2022 5675",
                isClickable = true,
            ),
            AddNewCard,
            Loading,
            Empty,
            Error,
        )
}
