/*
 * Two preset styles, built by companion factory functions, differ in bottom corner radius, both
 * minimum heights and whether a button may appear.
 */
package ru.belnolor.design_system.components.map_preview

import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.dp

data class MapPreviewStyle(
    val bottomCorners: Int,
    val minHeight: Int,
    val minVerticalSpaceBetweenLabelsAndBottom: Int,
    val canHaveButton: Boolean,
) {
    companion object {
        fun defaultStyle() = MapPreviewStyle(
            bottomCorners = Corner.buttonRadius,
            minHeight = 200.dp,
            minVerticalSpaceBetweenLabelsAndBottom = 132.dp,
            canHaveButton = true
        )

        /**
         * The compact preset drops corner rounding, lowers both minimum heights by 40 dp (200 to
         * 160, 132 to 92) and disallows the button.
         */
        fun compactStyle() = MapPreviewStyle(
            bottomCorners = 0,
            minHeight = 160.dp,
            minVerticalSpaceBetweenLabelsAndBottom = 92.dp,
            canHaveButton = false
        )
    }
}
