package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName

/**
 * A note under a rating goal: a discount range ("discountRange") or the current progress
 * ("currentProgress").
 */
data class RatingAdditionalDescriptionDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("discountFrom")
    val discountFrom: String? = null,
    @SerializedName("discountTo")
    val discountTo: String? = null
)
