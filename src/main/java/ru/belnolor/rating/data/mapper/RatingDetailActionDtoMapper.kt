/*
 * Builds a detail action from its DTO and resolves leadsTo through the destination mapper, so a
 * null leadsTo becomes an empty string and then UNKNOWN.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.common.data.dto.rating.RatingActionDto
import ru.belnolor.common.domain.entity.rating.RatingDetail

class RatingDetailActionDtoMapper(
    private val destinationMapper: RatingDestinationDtoMapper
) {

    fun toAction(dto: RatingActionDto) = RatingDetail.Action(
        title = dto.text.orEmpty(),
        destination = destinationMapper.toDestination(dto.leadsTo.orEmpty())
    )
}
