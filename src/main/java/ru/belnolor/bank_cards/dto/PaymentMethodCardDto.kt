/*
 * Gson-mapped card entry of the payment method list; Gson reads the id key into the inherited base
 * field.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

/**
 * Equality and hashCode use only the six constructor properties, so the inherited id is ignored.
 */
data class PaymentMethodCardDto(
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subtitle: PaymentCardSubtitleDto?,
    @SerializedName("iconUrl") var iconUrl: IconUrl?,
    @SerializedName("arrowColor") var arrowColor: String?,
    @SerializedName("action") var action: ActionDto?,
    @SerializedName("isMain") var isMain: Boolean?,
) : PaymentMethodItemDto() {

    override fun toString(): String {
        return "PaymentMethodCardDto(title=$title, subtitle=$subtitle, iconUrl=$iconUrl, arrowColor=$arrowColor, action=$action, isMain=$isMain)"
    }

    /**
     * Empty companion, so extensions can be called on the type name.
     */
    companion object
}
