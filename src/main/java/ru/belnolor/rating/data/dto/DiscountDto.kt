/*
 * Gson-mapped discount block with texts, a percentage, a cost amount, line items and an optional
 * action. Every field is nullable, so a missing JSON key gives null.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.CostDto

@Deprecated("")
data class DiscountDto(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("isNegative") val isNegative: Boolean?,
    @SerializedName("percentage") val percentage: Float?,
    @SerializedName("items") val items: List<DiscountItemDto>?,
    @SerializedName("action") val action: Action?,
    @SerializedName("amount") val amount: CostDto?,
    @SerializedName("placeholder") val placeholder: String?
) {
    data class Action(
        @SerializedName("title") val title: String?
    )
}
