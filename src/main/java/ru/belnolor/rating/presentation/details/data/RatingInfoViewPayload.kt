/*
 * Carries a rating goal together with an optional target vehicle, which may be null.
 */
package ru.belnolor.rating.presentation.details.data

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle

internal data class RatingInfoViewPayload(
    val goal: Goal,
    val targetVehicle: RatingGoalTargetVehicle?,
)
