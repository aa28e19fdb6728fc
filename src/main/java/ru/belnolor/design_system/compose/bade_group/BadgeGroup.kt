/*
 * Lays out badges in one row and shrinks them when their natural widths do not fit. Intrinsic
 * widths go through fitItems, and each badge is measured with its trimmed width as its max. Badges
 * are then placed left to right at y 0. The row is as tall as the tallest badge, and its width is
 * capped at the max width.
 */
package ru.belnolor.design_system.compose.bade_group

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import ru.belnolor.design_system.compose.badge.Badge

@Composable
fun BadgeGroup(
    data: BadgeGroupUiData,
    modifier: Modifier = Modifier,
) {
    Layout(
        content = {
            data.badgeDataList.forEach {
                // The group modifier is applied only to the group Layout, not to each badge.
                Badge(
                    data = it,
                    modifier = Modifier,
                )
            }
        },
        modifier = modifier,
        measurePolicy = { measurables, constraints ->
            val groupMaxWidth = constraints.maxWidth

            val intrinsicItemsMeasuredWidth = measurables.map {
                // This gives each badge's natural width before trimming, queried at the group's
                // max height.
                it.maxIntrinsicWidth(
                    height = constraints.maxHeight,
                )
            }

            val actualItemsMeasuredWidth = fitItems(
                itemsMeasuredWidth = intrinsicItemsMeasuredWidth,
                maxGroupWidth = groupMaxWidth,
            )

            val measurablesWithFittedMaxWidth = measurables.mapIndexed { index, measurable ->
                measurable to actualItemsMeasuredWidth[index]
            }

            val placeables = measurablesWithFittedMaxWidth.map { (measurable, maxWidth) ->
                measurable.measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = maxWidth,
                    )
                )
            }

            val maxHeight = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
            val contentWidth = placeables.sumOf { it.width }

            val totalWidth = minOf(contentWidth, groupMaxWidth)

            layout(
                width = totalWidth,
                height = maxHeight,
            ) {
                // Badges sit edge to edge with no spacing, and position is the running x offset.
                var position = 0

                placeables.forEach { placeable ->
                    placeable.place(position, 0)
                    position += placeable.width
                }
            }
        }
    )
}

// Items wider than the average share of the group width divide the space left by the narrower ones
private fun fitItems(
    itemsMeasuredWidth: List<Int>,
    maxGroupWidth: Int,
): List<Int> {
    // If the sum fits, the widths are unchanged, for example 30 and 40 in a width of 100. An empty
    // list also returns here, so the division below never divides by zero.
    if (itemsMeasuredWidth.sum() <= maxGroupWidth) {
        return itemsMeasuredWidth
    }

    // For example, widths 20, 80 and 90 in a width of 120 give an average of 40. The 20 is narrow,
    // and two wide items share 120 - 20 = 100, so the result is 20, 50, 50.
    val averageWidth = maxGroupWidth / itemsMeasuredWidth.size
    val narrowItemsWidth = itemsMeasuredWidth.filter { it <= averageWidth }
    val wideItemsCount = itemsMeasuredWidth.size - narrowItemsWidth.size

    if (wideItemsCount == 0) {
        return itemsMeasuredWidth.map { it.coerceAtMost(averageWidth) }
    }

    // Both coercions keep a wide width at least 1 even when the narrow items use up all the space.
    val wideItemWidth = ((maxGroupWidth - narrowItemsWidth.sum()).coerceAtLeast(0) / wideItemsCount).coerceAtLeast(1)

    return itemsMeasuredWidth.map { width ->
        val fittedWidth = if (width > averageWidth) wideItemWidth else width
        // Narrow items keep their natural width, but a zero width becomes 1.
        fittedWidth.coerceAtLeast(1)
    }
}
