/*
 * Gson model of server-described debt UI content: title, subtitle, debt items and buttons, all
 * nullable so missing keys yield null.
 */
package ru.belnolor.debt.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto

data class DebtsUiDto(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("items")
    val items: List<DebtsUiItemDto>? = null,

    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>? = null,
) {

    /**
     * Date and amount arrive as plain strings, and nothing here parses them.
     */
    data class DebtsUiItemDto(
        @SerializedName("createdAt")
        val createdAt: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("amount")
        val amount: String? = null,
    )
}
