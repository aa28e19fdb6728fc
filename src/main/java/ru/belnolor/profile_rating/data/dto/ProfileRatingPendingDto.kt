/*
 * Gson reads a rating that is not counted yet into this ProfileRatingDto subtype, pairing the
 * header titles with a block of unmet conditions; any field may be null.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName

/**
 * A rating that is not counted yet: the conditions still to be met.
 */
data class ProfileRatingPendingDto(
    @SerializedName("headers")
    val headers: ProfileRatingHeadersDto?,
    @SerializedName("pending")
    val pending: PendingDto?,
) : ProfileRatingDto() {

    /**
     * A block heading and its conditions; the list is null when the key is absent.
     */
    data class PendingDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("conditions")
        val conditions: List<ConditionDto>?,
    ) {
        /**
         * One condition's progress as current out of max, e.g. current 2 with max 5 reads as two
         * of five, plus a color string.
         */
        data class ConditionDto(
            @SerializedName("title")
            val title: String?,
            @SerializedName("current")
            val current: Int?,
            @SerializedName("max")
            val max: Int?,
            @SerializedName("color")
            val color: String?,
        )
    }
}
