/*
 * Gson-mapped payment description in which every field defaults to null, so absent JSON keys stay
 * null. The structure is recursive: a PayInfoDto holds parts, parts hold charges, and both parts
 * and each charge may carry another PayInfoDto under "pay", nesting as deep as the JSON does.
 */
package ru.belnolor.debt.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.CostDto

data class PayInfoDto(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("action")
    val action: ActionDto? = null,

    @SerializedName("parts")
    val parts: PayInfoPartsDto? = null
) {
    data class PayInfoPartsDto(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("subtitle")
        var subtitle: String? = null,

        @SerializedName("charges")
        var charges: List<PayInfoChargesDto?>? = null,

        @SerializedName("pay")
        var pay: PayInfoDto? = null
    )

    /**
     * Entries of the charges list are nullable too, so a JSON null inside the array stays a null
     * element.
     */
    data class PayInfoChargesDto(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName("cost")
        var cost: CostDto? = null,

        @SerializedName("status")
        var status: String? = null,

        @SerializedName("pay")
        var pay: PayInfoDto? = null
    )
}
