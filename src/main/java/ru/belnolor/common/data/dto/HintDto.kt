/*
 * A hint as the server sends it: title, subtitle, info topics as its items, and buttons; any of
 * them may be null.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HintDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("items")
    val items: List<InfoTopicDto>?,
    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>?,
)
