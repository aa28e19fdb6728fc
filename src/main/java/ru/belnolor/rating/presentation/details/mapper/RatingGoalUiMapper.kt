/*
 * Maps a Goal to RatingGoalUiData and picks how its progress is drawn. Numeric progress becomes
 * current and target counts, while the Blocked and Checked states become fixed drawable icons with
 * no numbers. The goal itself is also stored in the result.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.rating.R
import ru.belnolor.rating.presentation.details.data.ui.RatingGoalProgressUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingGoalUiData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.toIntOrZero

internal class RatingGoalUiMapper {

    fun map(goal: Goal): UiData {
        // The when has no else branch, so it compiles only while these three cases cover every
        // Goal.Progress kind, and a new kind needs a branch here.
        return RatingGoalUiData(
            title = goal.title,
            progress = when (val goalProgress = goal.progress) {
                is Goal.Progress.Numeric -> {
                    RatingGoalProgressUiData.Progress(
                        current = goalProgress.current.toIntOrZero(),
                        target = goalProgress.target.toIntOrZero()
                    )
                }
                is Goal.Progress.Blocked -> {
                    RatingGoalProgressUiData.Icon(icon = R.drawable.ic_goal_blocked)
                }
                is Goal.Progress.Checked -> {
                    RatingGoalProgressUiData.Icon(icon = R.drawable.ic_goal_checked)
                }
            },
            goal = goal
        )
    }
}
