package ru.belnolor.common.data.mapper

import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.domain.entity.rating.Goal

/**
 * Builds a rating goal from its DTO; the rating feature provides the implementation.
 */
interface RatingGoalDtoMapper {

    fun toGoal(dto: RatingGoalDto?): Goal
}
