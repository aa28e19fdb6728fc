/*
 * Lays out a banner's left column with up to two children tagged "text" and "button", taking the
 * full incoming max width and max height. The button's height is read first from its intrinsic
 * height. The text then gets exactly the height left after the button and a 20dp gap, so it is
 * forced into that slot. The measured placeables and the column height are handed to placeChildren
 * for positioning.
 */
package ru.belnolor.design_system.compose.promo_banner.item

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object BannerLeftSideMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val buttonMeasurable = measurables.firstOrNull { it.layoutId == "button" }
        val textMeasurable = measurables.firstOrNull { it.layoutId == "text" }
        val maxHeight = constraints.maxHeight
        val verticalGap = 20.dp.roundToPx()
        // Intrinsic height at the full available width. It is 0 when there is no button, which
        // lets a lone text take all of maxHeight below.
        val buttonHeight = buttonMeasurable?.maxIntrinsicHeight(constraints.maxWidth) ?: 0
        val textMaxHeight = when {
            // Example: maxHeight 140px, a 40px button and a 20px gap give the text an exact height
            // of 80px.
            textMeasurable != null && buttonMeasurable != null ->
                maxHeight - buttonHeight - verticalGap

            textMeasurable != null -> maxHeight
            else -> 0
        }
        val textPlaceable = textMeasurable?.measure(
            constraints.copy(
                minHeight = textMaxHeight,
                maxHeight = textMaxHeight,
            )
        )
        // Width is unbounded, so the button keeps its natural width even when that is wider than
        // the column. Height is pinned to the intrinsic value read above.
        val buttonPlaceable = buttonMeasurable?.measure(
            constraints.copy(
                maxWidth = Constraints.Infinity,
                minHeight = buttonHeight,
                maxHeight = buttonHeight,
            )
        )

        return layout(
            width = constraints.maxWidth,
            height = maxHeight,
        ) {
            placeChildren(textPlaceable, buttonPlaceable, maxHeight)
        }
    }

    // Text goes on top and the button at the bottom; a lone text is centered vertically
    private fun Placeable.PlacementScope.placeChildren(
        text: Placeable?,
        button: Placeable?,
        height: Int,
    ) {
        if (text != null && button != null) {
            text.place(0, 0)
            button.place(0, height - button.height)
        } else if (text != null) {
            text.place(0, (height - text.height) / 2)
        } else if (button != null) {
            button.place(0, height - button.height)
        }
    }
}
