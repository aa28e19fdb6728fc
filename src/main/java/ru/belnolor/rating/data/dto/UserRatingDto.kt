/*
 * Single-field Gson DTO, marked deprecated with an empty message that names no replacement.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName

@Deprecated("")
data class UserRatingDto(
                @SerializedName("currentText") val currentText: String? = null
)
