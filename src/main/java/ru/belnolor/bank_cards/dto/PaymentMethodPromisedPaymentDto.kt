/*
 * Gson-mapped promised payment entry with title, subtitle, icon, arrow color and action.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

/**
 * Equality ignores the inherited id, which Gson fills from the id key.
 */
data class PaymentMethodPromisedPaymentDto(
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("iconUrl") var iconUrl: IconUrl?,
    @SerializedName("arrowColor") var arrowColor: String?,
    @SerializedName("action") var action: ActionDto?,
) : PaymentMethodItemDto() {

    companion object
}
