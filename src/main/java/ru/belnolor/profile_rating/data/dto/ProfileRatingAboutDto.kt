/*
 * Gson model of the rating's about block: an icon and an action, each null when missing.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

data class ProfileRatingAboutDto(
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("action")
    val action: ActionDto?,
)
