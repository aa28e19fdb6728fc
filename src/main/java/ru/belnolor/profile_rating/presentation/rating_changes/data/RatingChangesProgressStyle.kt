/*
 * Groups the drawable and colors that style a rating progress item's icon, indicator and track.
 */
package ru.belnolor.profile_rating.presentation.rating_changes.data

import ru.belnolor.design_system.data.ColorParams

data class RatingChangesProgressStyle(
    val drawableRes: Int,
    val indicatorColor: Int,
    val trackColor: ColorParams,
    val iconColor: ColorParams
)
