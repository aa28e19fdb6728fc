/*
 * Gson response to a payment method change, carrying an optional toast notification along with the
 * error payload fields inherited from PayloadErrorResponse.
 */
package ru.belnolor.bank_cards.data.dto.payment_methods

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

@StabilityInferred(parameters = 0)
internal data class PaymentMethodChangeResponse(
    @SerializedName("notification") val notification: ToastNotificationDto?,
) : PayloadErrorResponse()
