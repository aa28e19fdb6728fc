/*
 * Gson mapping for a label module with old badge items, label entries and an alignment string.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key badges fills the labels property.
 */
data class LabelItemDto(
    @SerializedName("items") var items: List<OldBadgeItemDto>?,
    @SerializedName("badges") var labels: List<SduiLabelDto>?,
    @SerializedName("alignment") var alignment: String?
) : TypedModuleDto() {
    companion object
}
