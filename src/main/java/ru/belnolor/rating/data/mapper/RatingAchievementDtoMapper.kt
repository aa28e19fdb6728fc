/*
 * Builds a domain Achievement from a RatingAchievementDto. Descriptions and details go to the
 * injected mappers, and the showMore link becomes a RatingLinkInfo. The source DTO is kept as Gson
 * JSON in a SerializedField.
 */
package ru.belnolor.rating.data.mapper

import com.google.gson.Gson
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.common.domain.entity.rating.RatingLinkInfo
import ru.belnolor.network.entity.applyVersionIfRasterIos
import ru.belnolor.rating.data.dto.RatingAchievementDto
import ru.belnolor.rating.domain.entity.Achievement

class RatingAchievementDtoMapper(
    private val detailMapper: RatingDetailDtoMapper,
    private val descriptionsMapper: RatingDescriptionDtoMapper,
    private val gson: Gson
) {

    fun map(dto: RatingAchievementDto): Achievement {
        // moreInfo stays null when showMore is absent, while descriptions and details fall back to
        // empty lists. The link's own text fields default to empty strings.
        return Achievement(
            id = dto.id.orEmpty(),
            icon = dto.iconUrl.applyVersionIfRasterIos(),
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            moreInfo = dto.showMore?.let { link ->
                RatingLinkInfo(
                    title = link.linkText.orEmpty(),
                    htmlData = link.content.orEmpty()
                )
            },
            descriptions = dto.additionalDescription?.let(descriptionsMapper::toDescriptions).orEmpty(),
            details = dto.details?.let(detailMapper::toDetails).orEmpty(),
            navigationPayload = SerializedField(gson.toJson(dto), RatingAchievementDto::class.java)
        )
    }
}
