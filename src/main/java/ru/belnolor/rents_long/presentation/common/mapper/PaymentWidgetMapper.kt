/*
 * Builds the payment widget UI model from payment data, a confirm action and a loading flag. It
 * copies the progress parts in order and chooses between a loading pay button and a content pay
 * button.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData
import ru.belnolor.rents_long_api.domain.entity.common.Action
import ru.belnolor.rents_long_api.domain.entity.common.PaymentWidgetData

class PaymentWidgetMapper {

    private fun mapProgressPart(progressPart: PaymentWidgetData.Progress): PaymentWidgetUiData.ProgressPart {
        return with(progressPart) {
            PaymentWidgetUiData.ProgressPart(
                title = title,
                subtitle = subtitle,
                percentage = percentage,
                isFilled = isFilled
            )
        }
    }

    private fun buildPaymentButton(
        isPayButtonLoading: Boolean,
        confirmButton: Action.Ok?
    ): PaymentWidgetUiData.PaymentButton? {
        // While loading, the button shows the loading state instead of the confirm action's value.
        return confirmButton?.let {
            if (isPayButtonLoading) {
                PaymentWidgetUiData.PaymentButton.Loading
            } else {
                PaymentWidgetUiData.PaymentButton.Content(confirmButton.value)
            }
        }
    }

    fun mapPaymentWidget(
        paymentData: PaymentWidgetData?,
        confirmButton: Action.Ok?,
        isPayButtonLoading: Boolean
    ): PaymentWidgetUiData? {
        // The widget exists only when both the payment data and the confirm action are present. If
        // either is missing the result is null, so the button passed on from here is never null.
        val paymentWidget = if (paymentData == null || confirmButton == null) {
            null
        } else {
            with(paymentData) {
                PaymentWidgetUiData(
                    title = title,
                    subtitle = subtitle,
                    progressParts = progress.map { mapProgressPart(it) },
                    paymentButton = buildPaymentButton(
                        isPayButtonLoading = isPayButtonLoading,
                        confirmButton = confirmButton
                    )
                )
            }
        }

        return paymentWidget
    }
}
