/*
 * Gson model of a rating that is still being computed, carrying only nullable headers and levels
 * beyond the base blocks.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

data class ProfileRatingCalculatingDto(
    @SerializedName("headers")
    val headers: ProfileRatingHeadersDto?,
    @SerializedName("levels")
    val levels: List<ProfileRatingLevelDto>?,
) : ProfileRatingDto() {

    companion object {
        const val STATUS_CALCULATING = "calculating"
    }
}
