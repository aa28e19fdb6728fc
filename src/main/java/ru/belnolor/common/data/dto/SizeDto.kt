/*
 * Gson-mapped width and height, either of which can be null.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

data class SizeDto(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?,
)
