/*
 * Gson model of the SberPay block nested in BankCardsResponse; its icon key is "iconUrl", not the
 * "icon_url" that BankCardDto uses.
 */
package ru.belnolor.bank_cards.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class SberPayInfoDto(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?
)
