/*
 * Gson model of a rate module with an optional title, later mapped to a rate UI block.
 */
package ru.belnolor.feedback_rate.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto

data class RateItemDto(
    @SerializedName(value = "title")
    val title: String? = null
) : TypedModuleDto() {

    companion object;
}
