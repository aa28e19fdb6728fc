/*
 * Three nullable strings keyed start, middle and end, each defaulting to null.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

data class TextsDto(
    @SerializedName("start")
    val start: String? = null,
    @SerializedName("middle")
    val middle: String? = null,
    @SerializedName("end")
    val end: String? = null,
)
