/*
 * Response wrapper whose only own field, ratingChanges, is filled after construction, while the
 * base response gets fixed default values.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

class RatingChangeResponseDto protected constructor() : BaseResponse(false, null, null, null) {

    @SerializedName("ratingChanges")
    var ratingChanges: RatingChangesDto? = null

    /**
     * Equality and hashCode look only at ratingChanges and ignore the fields inherited from the
     * base response.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingChangeResponseDto) return false

        if (ratingChanges != other.ratingChanges) return false

        return true
    }

    override fun hashCode(): Int {
        return ratingChanges?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "RatingChangeResponseDto(ratingChanges=$ratingChanges)"
    }

}
