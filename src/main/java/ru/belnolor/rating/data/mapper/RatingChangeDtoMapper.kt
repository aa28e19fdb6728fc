/*
 * Converts a RatingChangesDto into the domain RatingChange. Both actions go to the action mapper,
 * obtained achievements go to the achievement mapper, and withdrawn items pair their title with a
 * goal from the goal mapper. The full DTO is kept as Gson JSON in a SerializedField tagged with
 * RatingChangesDto's class.
 */
package ru.belnolor.rating.data.mapper

import com.google.gson.Gson
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.rating.data.dto.RatingChangesDto
import ru.belnolor.rating.domain.entity.RatingChange
import ru.belnolor.rating.domain.entity.RatingChangeCategory
import ru.belnolor.rating.domain.entity.RemovedAchievement

internal class RatingChangeDtoMapper(
    private val achievementMapper: RatingAchievementDtoMapper,
    private val goalMapper: RatingGoalDtoMapper,
    private val actionMapper: RatingDetailActionDtoMapper,
    private val gson: Gson
) {

    fun map(dto: RatingChangesDto): RatingChange {
        // Each category is null when its DTO section is absent. Once the section is present, the
        // category always has a title and a list, which may be empty.
        return RatingChange(
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            actionConfirm = dto.actionConfirm?.let { actionMapper.toAction(it) },
            actionDetails = dto.action?.let { actionMapper.toAction(it) },
            receivedAchievements = dto.obtainedAchievements?.let { achievements ->
                RatingChangeCategory(
                    title = achievements.title.orEmpty(),
                    items = achievements.items?.mapNotNull {
                        // Items without an achievement are dropped. Withdrawn items without a goal
                        // are dropped too, so three items with one missing goal yield two
                        // RemovedAchievement entries.
                        it.achievement?.let(achievementMapper::map)
                    }.orEmpty()
                )
            },
            removedAchievements = dto.withdrawnAchievements?.let { achievements ->
                RatingChangeCategory(
                    title = achievements.title.orEmpty(),
                    items = achievements.items?.mapNotNull { item ->
                        item.goal?.let { goal ->
                            RemovedAchievement(
                                title = item.title.orEmpty(),
                                goal = goalMapper.toGoal(goal)
                            )
                        }
                    }.orEmpty()
                )
            },
            navigationPayload = SerializedField(gson.toJson(dto), RatingChangesDto::class.java)
        )
    }
}
