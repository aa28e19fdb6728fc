/*
 * Gson fills one rating level from JSON into nullable fields. A key the JSON lacks leaves its
 * field null, so every reader has to handle null. The level's point range and its widget block are
 * read as nested objects of their own.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

/**
 * One rating level; its widgets are ids into the response's widget list.
 */
data class ProfileRatingLevelDto(
    @SerializedName("identifier")
    val id: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("range")
    val range: RangeDto?,
    @SerializedName("percent")
    val percent: Float?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("widgets")
    val widgets: AvailableWidgetsDto?,
) {
    /**
     * The level's point range from the "from" and "to" keys; either end may be null.
     */
    data class RangeDto(
        @SerializedName("from")
        val from: Int?,
        @SerializedName("to")
        val to: Int?,
    )

    /**
     * A heading for the level's widget block and the ids in it; a missing "items" key gives null,
     * not an empty list.
     */
    data class AvailableWidgetsDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: List<String>?,
    )
}
