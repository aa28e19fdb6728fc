/*
 * Lays out tab bar items in one row where every item gets the same content width, and each item's
 * measured box also takes in the gaps and outer horizontal padding around it. A composable turns
 * the dp spacing, width cap and start/end padding into pixels and remembers a policy holding them.
 * During measure the policy picks one shared item width, measures each child with an exact width
 * that depends on its position, sizes itself to the sum of those widths and the tallest child, and
 * places the children edge to edge.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

@Composable
internal fun rememberTabBarMeasurePolicy(): MeasurePolicy {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val itemSpacing = with(density) { 4.dp.roundToPx() }
    val itemMaxWidth = with(density) { 92.dp.roundToPx() }
    val startPadding = with(density) { tabBarPadding.calculateStartPadding(layoutDirection).roundToPx() }
    val endPadding = with(density) { tabBarPadding.calculateEndPadding(layoutDirection).roundToPx() }
    // Nothing is passed as a key, so the pixel values from the first composition are kept across
    // recompositions.
    return remember {
        TabBarMeasurePolicy(
            itemMaxWidthPx = itemMaxWidth,
            itemSpacingPx = itemSpacing,
            startPaddingPx = startPadding,
            endPaddingPx = endPadding,
        )
    }
}

/**
 * The measure policy reads only the start and end values; top and bottom are not used by it.
 */
internal val tabBarPadding = PaddingValues(
    start = 12.dp,
    top = 12.dp,
    end = 12.dp,
    bottom = 8.dp,
)

private class TabBarMeasurePolicy(
    private val itemMaxWidthPx: Int,
    private val itemSpacingPx: Int,
    private val startPaddingPx: Int,
    private val endPaddingPx: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val containerHeight = constraints.maxHeight
        val containerWidth = constraints.maxWidth
        // At least one child is needed: first() and maxOf throw on an empty list.
        val count = measurables.size
        val totalSpacing = (count - 1) * itemSpacingPx
        val intrinsicWidths = measurables.map { measurable ->
            measurable.maxIntrinsicWidth(containerHeight)
        }
        // The wanted width assumes every item is as wide as the first child's max intrinsic width.
        val currentWidth = (intrinsicWidths.first() * count + totalSpacing)
        val maxWidth = (itemMaxWidthPx.times(count) + totalSpacing)
        // All items share the narrowest of the wanted, available and design widths equally
        val minWidth = currentWidth
            .coerceAtMost((containerWidth - startPaddingPx - endPaddingPx).coerceAtLeast(0))
            .coerceAtMost(maxWidth)
        // Example at density 1 with three items whose first intrinsic width is 80px: wanted
        // 80*3+8=248, available 360-12-12=336, cap 92*3+8=284, so minWidth is 248 and itemWidth =
        // ceil(240/3) = 80.
        val itemWidth = ceil((minWidth - totalSpacing) / count.toFloat()).toInt()
        val itemsParentConstraints = measurables.mapIndexed { index, measurable ->
            val itemConstraints = when (index) {
                0 -> {
                    // A single item matches this branch before count - 1, so it takes both outer
                    // paddings.
                    val startSpacing = if (count == 1) {
                        endPaddingPx
                    } else {
                        // Integer division drops one pixel per side when the spacing is odd.
                        itemSpacingPx / 2
                    }
                    constraints.copy(minWidth = startPaddingPx + itemWidth + startSpacing, maxWidth = startPaddingPx + itemWidth + startSpacing)
                }

                count - 1 -> {
                    val endSpacing = endPaddingPx + itemWidth
                    // The positional copy sets minWidth and maxWidth to the same value and keeps
                    // the height limits. In the example the widths are 94, 84 and 94, summing to
                    // 272.
                    constraints.copy(itemSpacingPx / 2 + endSpacing, itemSpacingPx / 2 + endSpacing)
                }

                else -> {
                    constraints.copy(
                        itemWidth + itemSpacingPx,
                        itemWidth + itemSpacingPx,
                    )
                }
            }
            measurable.measure(itemConstraints)
        }

        val layoutWidth = itemsParentConstraints.sumOf { placeable -> placeable.width }
        val layoutHeight = itemsParentConstraints.maxOf { placeable -> placeable.height }
        return layout(layoutWidth, layoutHeight) {
            placeItems(itemsParentConstraints)
        }
    }

    private fun Placeable.PlacementScope.placeItems(
        itemsParentConstraints: List<Placeable>,
    ) {
        var offset = 0
        itemsParentConstraints.forEach {
            // placeRelative mirrors x in right-to-left layouts, so the first item stays at the
            // start edge.
            it.placeRelative(offset, 0)
            offset += it.width
        }
    }
}
