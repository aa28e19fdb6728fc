package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Row with the horizontal list of the driver's achievements.
 */
internal data class RatingAchievementsUiData(
    val items: List<AchievementUiData>,
) : UiData
