/*
 * Gson payload for a wallet payment row with a title, icon, arrow color string, tap action and
 * optional rounded badges. Unlike the SberPay row, it has no subtitle, and every field may be
 * null.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto
import ru.belnolor.network.entity.IconUrl

data class PaymentMethodWalletDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("arrowColor")
    val arrowColor: String?,
    @SerializedName("action")
    val action: ActionDto?,
    @SerializedName("badges")
    val badges: List<UniversalRoundedBadgeDto>?,
) : PaymentMethodItemDto() {

    companion object
}
