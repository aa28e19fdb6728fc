/*
 * Gson response for the payment method list: a nullable list of typed modules plus an optional
 * button, with error fields inherited from PayloadErrorResponse.
 */
package ru.belnolor.bank_cards.data.dto.payment_methods

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

@StabilityInferred(parameters = 0)
internal data class PaymentMethodListResponse(
    @SerializedName("modules") val modules: List<TypedModuleDto>?,
    @SerializedName("button") val button: ButtonItemDto?,
) : PayloadErrorResponse()
