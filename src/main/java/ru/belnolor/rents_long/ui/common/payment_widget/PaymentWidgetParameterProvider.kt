/*
 * Supplies three sample PaymentWidgetUiData states for Compose previews, one for each payment
 * button case: Content, Loading and null. All three share the same title and subtitle. They differ
 * in their progress parts and their button, so each preview shows one layout variant.
 */
package ru.belnolor.rents_long.ui.common.payment_widget

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence

/**
 * The first state pairs a filled 35 part with an unfilled 65 part, which sum to 100. The second
 * and third both use filled parts of 10 and 80, which total only 90, so they show how the bar
 * splits by relative weight. The third has a null button, so it renders without a button bar.
 */
class PaymentWidgetParameterProvider : PreviewParameterProvider<PaymentWidgetUiData> {
    /**
     * The getter builds a new sequence on each access instead of caching one.
     */
    override val values: Sequence<PaymentWidgetUiData>
        get() = sequenceOf(
            PaymentWidgetUiData(
                title = "Итого 34 200 ₽",
                subtitle = "Вернём деньги при отмене до 28 января",
                progressParts = listOf(
                    PaymentWidgetUiData.ProgressPart(
                        title = "Оплачено",
                        subtitle = "5200 ₽",
                        percentage = 35.0,
                        isFilled = true
                    ),
                    PaymentWidgetUiData.ProgressPart(
                        title = "Спишем 29 января",
                        subtitle = "29 000 ₽",
                        percentage = 65.0,
                        isFilled = false
                    ),
                ),
                paymentButton = PaymentWidgetUiData.PaymentButton.Content(
                    title = "Оплатить 29 000 Р"
                )
            ),
            PaymentWidgetUiData(
                title = "Итого 34 200 ₽",
                subtitle = "Вернём деньги при отмене до 28 января",
                progressParts = listOf(
                    PaymentWidgetUiData.ProgressPart(
                        title = "Оплачено",
                        subtitle = "5200 ₽",
                        percentage = 10.0,
                        isFilled = true
                    ),
                    PaymentWidgetUiData.ProgressPart(
                        title = "Сейчас",
                        subtitle = "29 000 ₽",
                        percentage = 80.0,
                        isFilled = true
                    ),
                ),
                paymentButton = PaymentWidgetUiData.PaymentButton.Loading
            ),
            PaymentWidgetUiData(
                title = "Итого 34 200 ₽",
                subtitle = "Вернём деньги при отмене до 28 января",
                progressParts = listOf(
                    PaymentWidgetUiData.ProgressPart(
                        title = "Оплачено",
                        subtitle = "5200 ₽",
                        percentage = 10.0,
                        isFilled = true
                    ),
                    PaymentWidgetUiData.ProgressPart(
                        title = "Сейчас",
                        subtitle = "29 000 ₽",
                        percentage = 80.0,
                        isFilled = true
                    ),
                ),
                paymentButton = null
            )
        )
}
