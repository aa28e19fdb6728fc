/*
 * Gson model of a badge with its title and colours kept as raw strings, any of which may be null.
 */
package ru.belnolor.constructor.data.dto

import com.google.gson.annotations.SerializedName

data class BadgeDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("titleColor")
    val titleColor: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
)
