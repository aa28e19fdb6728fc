/*
 * Gson model of a profile rating whose computation has finished, carrying the score, headers,
 * levels and widgets along with the about and faq blocks from its base class. Every field is
 * nullable, so code that reads it must cope with any block being absent from the JSON. The nested
 * types describe titled lists of recommendations and of rides, and STATUS_CALCULATED holds the
 * status string for this variant.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl
import ru.belnolor.rating.data.dto.ProfileRatingWidgetDto

data class ProfileRatingCalculatedDto(
    @SerializedName("rating")
    val rating: Int?,
    @SerializedName("headers")
    val headers: ProfileRatingHeadersDto?,
    @SerializedName("levels")
    val levels: List<ProfileRatingLevelDto>?,
    @SerializedName("widgets")
    val widgets: List<ProfileRatingWidgetDto>?,
    @SerializedName("recommendations")
    val recommendations: RecommendationListDto?,
    @SerializedName("rents")
    val badRides: BadRideListDto?,
) : ProfileRatingDto() {
    data class RecommendationListDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: List<RecommendationDto>?,
    )

    data class RecommendationDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("iconUrl")
        val iconUrl: IconUrl?,
    )

    /**
     * Filled from the JSON key rents on the parent, not from a key named after bad rides.
     */
    data class BadRideListDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: List<BadRideDto>?,
    )

    data class BadRideDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("iconUrl")
        val iconUrl: IconUrl?,
        @SerializedName("action")
        val action: ActionDto?,
    )

    companion object {
        const val STATUS_CALCULATED = "calculated"
    }
}
