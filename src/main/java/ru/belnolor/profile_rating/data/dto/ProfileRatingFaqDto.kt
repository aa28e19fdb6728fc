/*
 * Gson model of a rating FAQ block: a title, a list of question items and one button, all declared
 * non-null.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.faq.FaqItemDto

data class ProfileRatingFaqDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("items")
    val items: List<FaqItemDto>,
    @SerializedName("button")
    val button: ButtonItemDto,
)
