package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto

/**
 * Titles of the rating header: the default one and the one of the current level.
 */
data class ProfileRatingHeadersDto(
    @SerializedName("default")
    val default: DefaultDto?,
    @SerializedName("current")
    val current: CurrentDto?,
) {
    data class DefaultDto(
        @SerializedName("title")
        val title: String?,
    )

    data class CurrentDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("badge")
        val badge: UniversalRoundedBadgeDto?,
    )
}
