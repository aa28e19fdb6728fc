package ru.belnolor.bank_cards.data.dto.payment_methods

import com.google.gson.annotations.SerializedName

/**
 * Body of the card actions of the edit sheet: the card they apply to.
 */
internal data class PaymentCardEditRequest(
    @SerializedName("id") val cardId: String,
)
