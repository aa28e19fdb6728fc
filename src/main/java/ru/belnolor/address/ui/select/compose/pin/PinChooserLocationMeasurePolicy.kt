package ru.belnolor.address.ui.select.compose.pin

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * Places the second child horizontally centered with its bottom edge at the vertical center,
 * and the first child horizontally centered directly above it.
 */
internal class PinChooserLocationMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Drop the minimum size so children can be measured smaller than the parent
        // List of measured children
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
        }
        // Exactly two children are expected; fewer throws an index exception and any beyond the
        // second are measured but never placed.
        val propsViewPlaceable = placeables[0]
        val addrViewPlaceable = placeables[1]

        // Set the size of the layout as big as it can
        val width = constraints.maxWidth
        // With unbounded constraints maxWidth and maxHeight are Constraints.Infinity, so this
        // layout expects a bounded parent.
        val height = constraints.maxHeight
        // Integer division: a height of 101 gives a center of 50.
        val centerY = height / 2
        val centerX = width / 2

        return layout(width, height) {
            // Place children in the parent layout
            val addrViewY = centerY - addrViewPlaceable.height
            // For a width of 400 and a child 121 wide, x is 200 - 60 = 140, so odd widths lean one
            // pixel right.
            val addrViewX = centerX - addrViewPlaceable.width / 2

            // Stacked directly on top of the second child with no gap, so its bottom edge is the
            // second child's top edge.
            val propsViewY = addrViewY - propsViewPlaceable.height
            val propsViewX = centerX - propsViewPlaceable.width / 2

            placeBoth(
                propsViewPlaceable,
                propsViewX,
                propsViewY,
                addrViewPlaceable,
                addrViewX,
                addrViewY,
            )
        }
    }

    private fun Placeable.PlacementScope.placeBoth(
        p1: Placeable,
        x1: Int,
        y1: Int,
        p2: Placeable,
        x2: Int,
        y2: Int,
    ) {
        // Placement order sets drawing order, so the second child is drawn over the first where
        // they overlap.
        p1.place(x = x1, y = y1)
        p2.place(x = x2, y = y2)
    }

}
