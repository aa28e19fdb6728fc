/*
 * One question of a faq module: its id, title and answer body, all nullable.
 */
package ru.belnolor.common.data.dto.faq

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FaqItemDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("body")
    val body: String?,
)
