/*
 * Body Gson sends when posting rent feedback. The rent id, rating and source are always set, while
 * the chosen options and the comment may be null.
 */
package ru.belnolor.feedback.data.dto

import com.google.gson.annotations.SerializedName

internal data class FeedbackRateRentRequest(
        @SerializedName("rentId")
        val rentId: Int,
        @SerializedName("rating")
        val rating: Int,
        @SerializedName("options")
        val options: List<String>?,
        @SerializedName("comment")
        val comment: String?,
        @SerializedName("source")
        val source: String,
)
