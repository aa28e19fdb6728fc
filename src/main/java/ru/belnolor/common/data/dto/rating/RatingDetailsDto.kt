/*
 * Every field defaults to null, so Kotlin gives the class a no-argument constructor and a missing
 * key leaves its field null. The text, requirements, action, discount texts, statistics and
 * progress fields all sit side by side in one flat class.
 */
package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName

/**
 * The details of a rating goal; type tells which of the fields carry them ("text", "list",
 * "action", "image", "listWithIcons", "progressBar").
 */
data class RatingDetailsDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("requirements")
    val requirements: List<RatingRequirementDto>? = null,
    @SerializedName("action")
    val action: RatingActionDto? = null,
    @SerializedName("discountName")
    val discountName: String? = null,
    @SerializedName("discountValueText")
    val discountValueText: String? = null,
    @SerializedName("additionalStatistics")
    val additionalStatistics: List<RatingTopicDto>? = null,
    @SerializedName("currentValue")
    val currentValue: Float? = null,
    @SerializedName("progressItems")
    val progressItems: List<ProgressItem>? = null
) {
    /**
     * A point on the progress bar: its position, a numeric conditionValue, and the condition and
     * result texts, each defaulting to null.
     */
    data class ProgressItem(
        @SerializedName("position")
        val position: Int? = null,
        @SerializedName("conditionValue")
        val conditionValue: Float? = null,
        @SerializedName("condition")
        val condition: String? = null,
        @SerializedName("result")
        val result: String? = null
    )
}
