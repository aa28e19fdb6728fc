/*
 * Immutable display data for a payment widget: a title, optional subtitle, progress segments each
 * with a percentage and filled flag, and an optional button showing either a label or loading.
 */
package ru.belnolor.rents_long.ui.common.payment_widget

import androidx.compose.runtime.Immutable

@Immutable
data class PaymentWidgetUiData(
    val title: String,
    val subtitle: String?,
    val progressParts: List<ProgressPart>,
    val paymentButton: PaymentButton?,
) {
    @Immutable
    data class ProgressPart(
        val title: String,
        val subtitle: String,
        val percentage: Double,
        val isFilled: Boolean,
    )

    @Immutable
    sealed interface PaymentButton {
        data class Content(val title: String) : PaymentButton
        data object Loading : PaymentButton
    }
}
