/*
 * Gson model of a newly reported damage with one PhotoDto; fields lack defaults, so callers pass
 * all five, any of them null.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.PhotoDto

data class ReviewNewDamageDto(
    @SerializedName(value = "problemId")
    val problemId: String?,
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "isFromSuggestions")
    val isFromSuggestions: Boolean?,
    @SerializedName(value = "order")
    val order: Long?,
    @SerializedName(value = "photo")
    val photo: PhotoDto?,
)
