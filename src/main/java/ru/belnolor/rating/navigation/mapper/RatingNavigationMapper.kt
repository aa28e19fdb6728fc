/*
 * Turns a goal or an achievement into an Info rating path, putting only its navigation payload
 * into the start params; the view model passes the resulting path to the coordinator, which
 * navigates to it.
 */
package ru.belnolor.rating.navigation.mapper

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.navigation.path.RatingPath

class RatingNavigationMapper {

    fun mapGoal(goal: Goal): RatingPath.Info {
        return RatingPath.Info(
            RatingInfoStartParams(goal.navigationPayload)
        )
    }

    fun mapAchievement(achievement: Achievement): RatingPath.Info {
        return RatingPath.Info(
            RatingInfoStartParams(achievement.navigationPayload)
        )
    }
}
