/*
 * Gson-mapped link text and content pair; either field may be null.
 */
package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName

data class RatingMoreDto(
    @SerializedName("linkText")
    val linkText: String? = null,
    @SerializedName("content")
    val content: String? = null
)
