/*
 * Open base of the rating response models, adding nullable about and faq blocks to the inherited
 * error payload.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.faq.FaqDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

open class ProfileRatingDto(
    @SerializedName("about")
    val about: ProfileRatingAboutDto? = null,
    @SerializedName("faq")
    val faq: FaqDto? = null,
) : PayloadErrorResponse()
