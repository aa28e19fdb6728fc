/*
 * Gson model of a comment entry with the check entry's fields plus data and method strings, all
 * nullable without defaults.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName

data class ReviewCommentDto(
    @SerializedName(value = "problemId")
    val problemId: String?,
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "data")
    val data: String?,
    @SerializedName(value = "isFromSuggestions")
    val isFromSuggestions: Boolean?,
    @SerializedName(value = "order")
    val order: Long?,
    @SerializedName(value = "method")
    val method: String?,
    @SerializedName(value = "uploaded")
    val uploaded: Boolean?,
) {
    /**
     * The empty companion object can serve as a receiver for extension functions.
     */
    companion object
}
