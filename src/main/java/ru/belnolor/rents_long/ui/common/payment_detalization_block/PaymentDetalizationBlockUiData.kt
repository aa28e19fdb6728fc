package ru.belnolor.rents_long.ui.common.payment_detalization_block

import androidx.compose.runtime.Immutable

/**
 * The rows of a payment breakdown in display order: ordinary rows, total rows and the dividers
 * between groups. Each row has a start label, a middle note and an end amount.
 */
@Immutable
data class PaymentDetalizationBlockUiData(
    val parts: List<PaymentParts>,
) {

    data class PaymentDetail(
        val start: String,
        val middle: String,
        val end: String,
    )

    sealed interface PaymentParts {

        data class DefaultStyleItem(val detail: PaymentDetail) : PaymentParts

        data class TotalStyleItem(val detail: PaymentDetail) : PaymentParts

        data object HorizontalDivider : PaymentParts
    }
}
