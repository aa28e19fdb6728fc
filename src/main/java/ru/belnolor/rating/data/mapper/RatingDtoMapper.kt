/*
 * Assembles the ride-minutes domain model from the response DTO and hands its details and
 * description blocks to the nested mappers.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.rating.data.dto.RideMinutesResponseDto
import ru.belnolor.rating.domain.entity.RideMinutes

class RatingDtoMapper(
    private val detailMapper: RatingDetailDtoMapper,
    private val descriptionsMapper: RatingDescriptionDtoMapper
) {

    fun toRideMinutes(dto: RideMinutesResponseDto): RideMinutes {
        // An absent details or description block yields an empty list rather than null, and null
        // text fields become empty strings.
        return RideMinutes(
            iconUrl = dto.iconUrl.toIconUrl(),
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            details = dto.details?.let { detailMapper.toDetails(it) }.orEmpty(),
            descriptions = dto.additionalDescription?.let { descriptionsMapper.toDescriptions(it) }.orEmpty(),
        )
    }
}
