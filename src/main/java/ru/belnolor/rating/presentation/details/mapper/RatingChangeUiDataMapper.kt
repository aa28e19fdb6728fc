/*
 * Keeps a ResourceManager and a RatingAchievementUiMapper as constructor dependencies and declares
 * no methods.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.util.domain.ResourceManager

internal class RatingChangeUiDataMapper(
    private val resourceManager: ResourceManager,
    private val achievementMapper: RatingAchievementUiMapper,
) {
}
