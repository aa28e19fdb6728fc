/*
 * Promo item that carries a promo code and a button on top of the shared PromoItemDto fields.
 */
package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto

data class PromoCodeItemDto(
    @SerializedName("promocode") val promocode: String? = null,
    @SerializedName("button") val button: ButtonItemDto? = null
) : PromoItemDto() {
    companion object
}
