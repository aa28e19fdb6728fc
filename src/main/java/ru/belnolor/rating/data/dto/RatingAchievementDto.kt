/*
 * Gson-mapped rating achievement with an icon, texts, details, a show-more block and an extra
 * description, all nullable.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.rating.RatingAdditionalDescriptionDto
import ru.belnolor.common.data.dto.rating.RatingDetailsDto
import ru.belnolor.common.data.dto.rating.RatingMoreDto
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
data class RatingAchievementDto(
    @SerializedName("type") val id: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("details") val details: RatingDetailsDto?,
    @SerializedName("showMore") val showMore: RatingMoreDto?,
    @SerializedName("additionalDescription") val additionalDescription: RatingAdditionalDescriptionDto?
)
