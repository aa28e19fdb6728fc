/*
 * Rebuilds the info-screen payload from navigation start params by deserializing the stored goal
 * DTO, mapping it to a Goal and carrying the target vehicle through unchanged.
 */
package ru.belnolor.rating.data.mapper

import com.google.gson.Gson

import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.presentation.details.data.RatingInfoViewPayload

internal class RatingInfoPayloadMapper(
    private val gson: Gson,
    private val goalDtoMapper: RatingGoalDtoMapper
) {

    fun toPayload(params: RatingInfoStartParams): RatingInfoViewPayload {
        // The JSON is parsed into the class recorded in the payload and cast to a nullable DTO, so
        // a null parse result reaches toGoal instead of failing the cast.
        val goalDto = gson.fromJson(params.goalNavigationPayload.stringData, params.goalNavigationPayload.clazz) as RatingGoalDto?
        return RatingInfoViewPayload(
            goal = goalDtoMapper.toGoal(goalDto),
            targetVehicle = params.targetVehicle
        )
    }
}
