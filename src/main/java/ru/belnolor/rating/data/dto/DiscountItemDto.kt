/*
 * One Gson-mapped discount line with an icon and an amount kept as raw text, all nullable.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
data class DiscountItemDto(
    @SerializedName("title") val title: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("isNegative") val isNegative: Boolean?,
    @SerializedName("amount") val amount: String?
)
