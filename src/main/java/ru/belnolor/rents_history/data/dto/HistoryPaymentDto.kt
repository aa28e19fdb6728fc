/*
 * Holds one rental-history payment entry as Gson reads it from JSON. Each property is bound to its
 * JSON key by @SerializedName and is nullable, so keys missing from the response come through as
 * null.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.belnolor.common.data.dto.CostDto
import ru.belnolor.debt.data.dto.PayInfoDto

data class HistoryPaymentDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("paymentDescription") val paymentDescription: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("violatedAt") val violatedAt: ViolatedAtDto? = null,
    @SerializedName("car") val car: CarInfoDto? = null,
    @SerializedName("cost") val cost: CostDto? = null,
    @SerializedName("fullCost") val fullCost: CostDto? = null,
    @SerializedName("pay") val pay: PayInfoDto? = null
) {

    /**
     * Nested violation block with a display title beside the raw date. Both are mutable vars
     * without defaults, unlike the read-only outer fields.
     */
    data class ViolatedAtDto(
        @SerializedName("title") var title: String?,
        @SerializedName("date") var date: Date?
    )
}
