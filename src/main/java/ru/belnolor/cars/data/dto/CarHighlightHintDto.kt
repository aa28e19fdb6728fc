/*
 * Gson model of a highlight hint: nullable title and body content.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

data class CarHighlightHintDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?
)
