/*
 * Bundles a features block keyed by its id: preview rows, full options split into left and right
 * columns, and two divider flags.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

data class CarFeaturesUiData(
    val id: String,
    val previewOptions: List<CarFeaturesPreviewUiData>,
    val fullOptions: FullOptions,
    val collapsedDivider: Boolean,
    val isDividerEnabled: Boolean,
) : UiData {

    data class FullOptions(
        val leftOptions: List<CarOptionUiData>,
        val rightOptions: List<CarOptionUiData>,
    )

    override val itemKey: String get() = id
}
