/*
 * Supplies two sample PaymentDetalizationBlockUiData values to Compose previews through
 * PreviewParameterProvider, so PaymentDetalizationBlock can be shown without the mapper or domain
 * data. Both samples hold the same sequence of rows: two default rows, a divider, a default row, a
 * divider, a total row, a divider and two more default rows. They differ only in the tariff row's
 * end amount and the prepayment row's middle text. As a result, one preview shows a very long
 * amount and markup in middle, and the other shows the plain forms. Each sample is built in a
 * getter, so every read creates fresh lists and objects.
 */
package ru.belnolor.rents_long.ui.common.payment_detalization_block

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class PaymentDetalizationBlockPreviewProvider : PreviewParameterProvider<PaymentDetalizationBlockUiData> {
    /**
     * Sample with a very long end amount on the tariff row, which has no space before the currency
     * sign, and an HTML-style font tag in the prepayment row's middle. How that tag appears
     * depends on toAnnotatedString. Most rows pass an empty middle, which DefaultPartItem still
     * lays out after its 30 dp gap. The total row's middle is also empty but is never drawn, since
     * TotalPartItem ignores it.
     */
    private val domainData
        get() = PaymentDetalizationBlockUiData(
            listOf(
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Доставка",
                        middle = "",
                        end = "200 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Тариф Оптимальный 6 дней и 250 км",
                        middle = "",
                        end = "40 300 000 000₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider,
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Скидка за бронь от 6 дней",
                        middle = "",
                        end = "-6 300 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider,
                PaymentDetalizationBlockUiData.PaymentParts.TotalStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Итого",
                        middle = "",
                        end = "34 200 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider,
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Предоплата",
                        middle = "<font color=\"#499D7F\">Оплачено</font>",
                        end = "5 200 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Спишем 29 января",
                        middle = "",
                        end = "29 000 ₽",
                    )
                ),
            )
        )
    /**
     * Same rows as domainData, but with a short tariff amount and plain text in the prepayment
     * row's middle. These two fields are the only differences between the previews.
     */
    private val domainData2
        get() = PaymentDetalizationBlockUiData(
            listOf(
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Доставка",
                        middle = "",
                        end = "200 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Тариф Оптимальный 6 дней и 250 км",
                        middle = "",
                        end = "40 300 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider,
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Скидка за бронь от 6 дней",
                        middle = "",
                        end = "-6 300 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider,
                PaymentDetalizationBlockUiData.PaymentParts.TotalStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Итого",
                        middle = "",
                        end = "34 200 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider,
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Предоплата",
                        middle = "Оплачено",
                        end = "5 200 ₽",
                    )
                ),
                PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                    PaymentDetalizationBlockUiData.PaymentDetail(
                        start = "Спишем 29 января",
                        middle = "",
                        end = "29 000 ₽",
                    )
                ),
            )
        )

    /**
     * Yields domainData and then domainData2, so each preview using this provider is drawn once
     * per value. Because both are getters, every access of values builds new data objects.
     */
    override val values: Sequence<PaymentDetalizationBlockUiData>
        get() = sequenceOf(domainData, domainData2)

}
