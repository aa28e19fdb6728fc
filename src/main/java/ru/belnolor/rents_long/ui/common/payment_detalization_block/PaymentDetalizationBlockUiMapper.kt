/*
 * Turns grouped domain payment details into the flat parts list that PaymentDetalizationBlock
 * draws. Each detail becomes a default or total row, and a divider goes between groups. For
 * example, groups [[A, B], [C]] give A, B, divider, C.
 */
package ru.belnolor.rents_long.ui.common.payment_detalization_block

import ru.belnolor.rents_long_api.domain.entity.common.PaymentDetailData

class PaymentDetalizationBlockUiMapper {
    fun map(domainData: List<List<PaymentDetailData>>): PaymentDetalizationBlockUiData {
        val dividerItem = PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider
        val mappedItems = domainData.mapIndexed { index, parts ->
            val items = parts.map { item ->
                val type = item.type
                val start = item.paymentDetail.start
                // Null middle and end become empty strings, while start is passed through
                // unchanged.
                val middle = item.paymentDetail.middle.orEmpty()
                val end = item.paymentDetail.end.orEmpty()

                // Only DEFAULT gives a default row; every other type falls through to the total
                // style.
                if (type == PaymentDetailData.PaymentDetailType.DEFAULT) {
                    PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem(
                        PaymentDetalizationBlockUiData.PaymentDetail(
                            start = start,
                            middle = middle,
                            end = end,
                        )
                    )
                } else {
                    PaymentDetalizationBlockUiData.PaymentParts.TotalStyleItem(
                        PaymentDetalizationBlockUiData.PaymentDetail(
                            start = start,
                            middle = middle,
                            end = end,
                        )
                    )
                }
            }.toMutableList()

            // A divider follows every group except the last. An empty group therefore still adds a
            // divider, and an empty outer list gives no parts at all.
            if (domainData.lastIndex != index) items.add(dividerItem)
            items
        }

        return PaymentDetalizationBlockUiData(mappedItems.flatten())
    }
}
