/*
 * Carries the values for one labelled progress bar: currentProgress is meant to be read against
 * maxProgress, and nothing here checks that range.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data

import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.text.ComponentText

internal data class ProgressIndicatorUiData(
    val label: ComponentText,
    val currentProgress: Int,
    val maxProgress: Int,
    val trackColor: ColorParams,
    val indicatorColor: Int
)
