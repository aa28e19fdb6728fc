/*
 * Turns a domain Rating into the flat list of UiData rows for the rating details screen. A rating
 * that still has demands becomes a disclaimer followed by one row per demand. A rating with data
 * becomes a value block, an optional statistics link, and titled achievement and goal sections.
 * The injected sub-mappers build the demand, achievement and goal rows, and ResourceManager
 * supplies the section titles.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.rating.domain.entity.Rating
import ru.belnolor.rating.presentation.details.data.ui.RatingAchievementsUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingCategoryEmptyUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingCategoryTitleUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingMissedDisclaimerUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingValueUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class RatingUiMapper(
    private val demandUiMapper: RatingDemandUiMapper,
    private val achievementUiMapper: RatingAchievementUiMapper,
    private val goalUiMapper: RatingGoalUiMapper,
    private val resourceManager: ResourceManager
) {

    companion object {
        private const val ACTION_STAT = "action_stat"
    }

    /**
     * Exposes the same constant that the statistics row uses as its id and ClickData, so a click
     * handler can compare the received payload against it.
     */
    val actionStatKey: String
        get() = ACTION_STAT

    /**
     * Rows appear in the order of the add calls. Example: a WithData rating with non-empty stat
     * demand, two achievements and no goals yields six rows: the value block, the statistics link,
     * a title, one achievements row holding both, a title and the goals placeholder.
     */
    fun mapToUiItems(rating: Rating): List<UiData> {
        return when (rating) {
            is Rating.WithDemand -> mutableListOf<UiData>().apply {
                add(
                    RatingMissedDisclaimerUiData(
                        description = rating.description
                    )
                )
                addAll(rating.demandItems.map { demandItem ->
                    demandUiMapper.map(demandItem)
                })
            }

            is Rating.WithData -> mutableListOf<UiData>().apply {
                add(
                    RatingValueUiData(
                        positive = rating.rate.positive,
                        negative = rating.rate.negative,
                        tops = rating.rate.tops
                    )
                )

                // The statistics link is added only when stat demands exist, and its text comes
                // from the stat description.
                if (rating.statTopics.demand.isNotEmpty()) {
                    add(
                        ArrowActionUiData(
                            id = ACTION_STAT,
                            title = rating.statTopics.description,
                            clickData = ClickData(ACTION_STAT)
                        )
                    )
                }
                add(
                    RatingCategoryTitleUiData(
                        title = resourceManager.getString(R.string.d)
                    )
                )

                addAll(
                    when (rating.achievements.items) {
                        // Matching against emptyList uses list equality, so any empty items list
                        // takes this branch. The else branch packs every achievement into a single
                        // row, which listOf wraps for addAll.
                        emptyList<Achievement>() -> RatingCategoryEmptyUiData(
                            title = rating.achievements.emptyText.title,
                            message = rating.achievements.emptyText.detail
                        )

                        else -> RatingAchievementsUiData(
                            items = rating.achievements.items.map { achievementItem ->
                                achievementUiMapper.map(achievementItem)
                            }
                        )
                    }.let(::listOf)
                )

                add(
                    RatingCategoryTitleUiData(
                        title = resourceManager.getString(R.string.g)
                    )
                )

                // Unlike achievements, each goal becomes its own row, and only the empty case
                // collapses to a single placeholder.
                addAll(when (rating.goals.items) {
                    emptyList<Goal>() -> listOf(
                        RatingCategoryEmptyUiData(
                            title = rating.goals.emptyText.title,
                            message = rating.goals.emptyText.detail
                        )
                    )

                    else -> rating.goals.items.map { goalItem ->
                        goalUiMapper.map(goalItem)
                    }
                })
            }
        }
    }
}
