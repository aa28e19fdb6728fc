/*
 * Gson-mapped label with a title and a background color, both nullable.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

data class SduiLabelDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?
)
