/*
 * Gson-serialized request body for wallet history calls, with paging by limit and offset and an
 * optional date range nested under filterModel.date.
 */
package ru.belnolor.wallet_history.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

data class WalletHistoryRequestDto(
    @SerializedName("limit") val limit: Int? = null,
    @SerializedName("offset") val offset: Int? = null,
    @SerializedName("filterModel") val filterModel: FilterModelDto? = null,
) {

    data class FilterModelDto(
        @SerializedName("date") val date: FilterModelDateDto? = null,
    )

    /**
     * Under Gson's default settings, null fields such as an absent bound are left out of the JSON.
     */
    data class FilterModelDateDto(
        @SerializedName("from") val from: Date? = null,
        @SerializedName("to") val to: Date? = null,
    )

}
