/*
 * Gson payload for one payment-method row: a title, a structured subtitle, an icon, an arrow color
 * given as a string and a tap action. Every field is nullable, so a missing JSON key arrives as
 * null.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

data class PaymentMethodSberPayDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: PaymentCardSubtitleDto?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("arrowColor")
    val arrowColor: String?,
    @SerializedName("action")
    val action: ActionDto?,
) : PaymentMethodItemDto() {

    /**
     * Kept empty so that companion extensions can be declared on PaymentMethodSberPayDto.
     */
    companion object
}
