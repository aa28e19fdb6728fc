/*
 * Gson shape of one button in a push's buttons JSON array. Every field may be null.
 */
package ru.belnolor.deli_notifications.data.dto

import com.google.gson.annotations.SerializedName

data class PushActionDto(
    @SerializedName("uniqueKey")
    val uniqueKey: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("url")
    val url: String?,
)
