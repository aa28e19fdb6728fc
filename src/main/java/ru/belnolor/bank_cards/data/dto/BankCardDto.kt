/*
 * Gson model of one bank card; every field is nullable, so missing JSON keys arrive as null.
 */
package ru.belnolor.bank_cards.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class BankCardDto(
    @SerializedName("id") val id: String?,
    @SerializedName("pan") val pan: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("icon_url") val iconUrl: IconUrl?,
    @SerializedName("is_main") val main: Int?,
    @SerializedName("type") val type: String?
) {
    /**
     * Empty companion lets other code declare extension functions on BankCardDto.Companion.
     */
    companion object
}
