/*
 * Gson-mapped title and description pair; missing keys leave either field null.
 */
package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName

data class RatingTopicDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null
)
