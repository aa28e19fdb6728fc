/*
 * A cost as the server sends it, each field nullable; toCostString formats value and unit.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CostDto(
    @SerializedName("value")
    val value: Double?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("title")
    val title: String?,
)
