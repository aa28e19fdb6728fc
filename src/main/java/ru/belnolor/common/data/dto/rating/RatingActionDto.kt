package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName

/**
 * A button of the rating screens: its text and the screen it leads to.
 */
data class RatingActionDto(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("leadsTo")
    val leadsTo: String? = null
)
