/*
 * A GoalRequiredException that also carries the car; goal is overridden and passed to the parent
 * constructor.
 */
package ru.belnolor.car.domain.exceptions

import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.rating.domain.exceptions.GoalRequiredException

data class VehicleGoalRequiredException(
    override val goal: Goal,
    val carBasic: CarBasic,
) : GoalRequiredException(goal = goal)
