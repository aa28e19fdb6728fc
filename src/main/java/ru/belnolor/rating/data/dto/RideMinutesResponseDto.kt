/*
 * Gson-mapped ride minutes rating response, extending PayloadErrorResponse. The null defaults
 * apply only when Kotlin code calls the constructor. Details has no default, so Kotlin callers
 * must pass it, while Gson leaves any absent key null.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.rating.RatingAdditionalDescriptionDto
import ru.belnolor.common.data.dto.rating.RatingDetailsDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.entity.IconUrl

data class RideMinutesResponseDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("additionalDescription") val additionalDescription: RatingAdditionalDescriptionDto? =
        null,
    @SerializedName("details") val details: RatingDetailsDto?
) : PayloadErrorResponse()
