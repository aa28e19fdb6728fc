package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.entity.IconUrl
import ru.belnolor.rating.data.dto.ProfileRatingCheckListItemDto

/**
 * One rating widget in detail: what it is, what it takes, and its buttons.
 */
data class ProfileRatingWidgetDetailsDto(
    @SerializedName("iconUrl")
    val iconUrl: IconUrl? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("gradientColor")
    val gradientColor: String? = null,
    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>? = null,
    @SerializedName("checklist")
    val checklist: List<ProfileRatingCheckListItemDto>? = null,
) : PayloadErrorResponse()
