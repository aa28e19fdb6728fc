/*
 * Gson request body choosing a payment method by its type string and a nullable numeric id.
 */
package ru.belnolor.bank_cards.data.dto.payment_methods

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
internal data class PaymentMethodChangeRequest(
    @SerializedName("type") private val type: String,
    @SerializedName("id") private val id: Int?,
)
