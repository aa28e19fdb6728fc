/*
 * Gson-mapped card subtitle with an optional icon and text.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class PaymentCardSubtitleDto(
    @SerializedName("icon") var icon: IconUrl?,
    @SerializedName("text") var text: String?,
)
