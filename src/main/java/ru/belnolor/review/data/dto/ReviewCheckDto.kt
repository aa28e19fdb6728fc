/*
 * Gson model of a check entry; Kotlin callers must pass all five fields, though each is nullable
 * and Gson leaves missing keys null.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName

data class ReviewCheckDto(
    @SerializedName(value = "problemId")
    val problemId: String?,
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "isFromSuggestions")
    val isFromSuggestions: Boolean?,
    @SerializedName(value = "order")
    val order: Long?,
    @SerializedName(value = "uploaded")
    val uploaded: Boolean?,
)
