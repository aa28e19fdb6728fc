/*
 * Gson model of an inspection category; the JSON key problemTypes fills problems, and every field
 * is nullable with a null default.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName

data class ReviewCategoryDto(
    @SerializedName(value = "id")
    val id: String? = null,
    @SerializedName(value = "title")
    val title: String? = null,
    @SerializedName(value = "side")
    val side: String? = null,
    @SerializedName(value = "problemTypes")
    val problems: List<ReviewProblemDto>? = null,
) {
    companion object
}
