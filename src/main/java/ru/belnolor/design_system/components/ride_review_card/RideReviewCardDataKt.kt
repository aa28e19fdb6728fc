/*
 * Chooses the default star colors from a global configuration flag. Both variants use the inactive
 * color for unselected stars and differ only in the active color shown when a star is pressed or
 * selected.
 */
@file:JvmName("RideReviewCardDataKt")

package ru.belnolor.design_system.components.ride_review_card

import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams

fun getDefaultColorParams(): ColorParams = selectColorParams()

private fun buildPrimaryColorParams(): ColorParams = ColorParams(
    defaultColor = R.color.rating_star_inactive,
    pressedDefaultColor = R.color.rating_star_active,
    selectedColor = R.color.rating_star_active,
)

private fun buildSecondaryColorParams(): ColorParams = ColorParams(
    defaultColor = R.color.rating_star_inactive,
    pressedDefaultColor = R.color.rating_star_active_secondary,
    selectedColor = R.color.rating_star_active_secondary,
)

/**
 * The flag is read on each call, so a change only affects data built after it.
 */
private fun selectColorParams(): ColorParams = if (ConfigurationDs.useNewDimens) {
    buildPrimaryColorParams()
} else {
    buildSecondaryColorParams()
}
