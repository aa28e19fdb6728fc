/*
 * Draws a page header whose title block moves between an expanded position under the navigation
 * icon and a centered spot in a fixed 88dp bar. The movement follows the collapsed fraction of an
 * optional Material 3 TopAppBarScrollBehavior. The composable emits slot children tagged with
 * layout ids, and a custom Layout measures them, interpolates row height and title offsets by that
 * fraction, then places them through placeChildren. Each measure pass also writes
 * heightOffsetLimit back into the scroll state, so that state and this layout drive each other.
 * Two factory functions build the CollapsingText values for title and subtitle from theme
 * typography.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.design_system.compose.page_header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp
import kotlin.math.roundToInt
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * Height of the fully collapsed row and the end point of the row-height and title-top
 * interpolation; the measure block shadows it with its pixel value.
 */
internal val headerHeight = 88.dp
/**
 * Used for the icon and actions margins, the title's start inset, and in multiples for the
 * expanded row height and title top.
 */
private val headerSpacing = 20.dp

@Stable
@Composable
public fun PageHeaderCompose(
    modifier: Modifier = Modifier,
    title: CollapsingText,
    subtitle: CollapsingText? = null,
    navigationIcon: (@Composable () -> Unit)? = { BackButton {} },
    actions: (@Composable () -> Unit)? = null,
    additionalContent: (@Composable () -> Unit)? = null,
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    // Without a scroll behavior the fraction is 1, so the header is laid out fully collapsed with
    // a centered title.
    val progress = scrollBehavior?.state?.collapsedFraction ?: 1f
    // The divider shows only when a scroll behavior exists, its height offset is not positive and
    // the header is fully collapsed.
    val dividerAlpha = if (scrollBehavior == null ||
        scrollBehavior.state.heightOffset > 0f ||
        progress != 1f
    ) {
        0f
    } else {
        1f
    }

    // Negated below because BiasAlignment.Horizontal treats -1 as start; at progress 0.5 the bias
    // is -0.5, halfway to center.
    val topTextStartFraction = lerp(1f, 0f, progress) // 1F - left, 0F - center

    // The Box wraps the Layout, so the BottomCenter divider is drawn over the layout's bottom edge
    // rather than below it.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The measure block finds each slot by its layoutId; an absent slot yields a null
        // placeable that is skipped when placing.
        Layout(
            modifier = Modifier,
            content = {
                Column(
                    modifier = Modifier.layoutId("expandedTitle"),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = BiasAlignment.Horizontal(-topTextStartFraction)
                ) {
                    // Padding grows to 48dp per side as the header collapses, narrowing the text
                    // inside the title column's already reduced width.
                    Text(
                        modifier = Modifier.horizontalTextPadding { progress },
                        text = title.text,
                        maxLines = title.maxLines,
                        overflow = TextOverflow.Ellipsis,
                        style = title.lerpStyle(progress)
                    )
                    if (subtitle != null) {
                        Spacer(Modifier.height(2.dp))
                        // This color overrides any color carried by the interpolated subtitle
                        // style.
                        Text(
                            modifier = Modifier.horizontalTextPadding { progress },
                            text = subtitle.text,
                            maxLines = subtitle.maxLines,
                            overflow = TextOverflow.Ellipsis,
                            style = subtitle.lerpStyle(progress),
                            color = AppTheme.color.textSecondary
                        )
                    }
                }
                if (navigationIcon != null) {
                    Box(
                        Modifier
                            .layoutId("navigationIcon")
                            .wrapContentSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        navigationIcon()
                    }
                }

                if (actions != null) {
                    Row(
                        Modifier.layoutId("actions"),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        actions()
                    }
                }

                if (additionalContent != null) {
                    // Measured with the parent's own constraints, this slot spans the header width
                    // and is placed at x 0 under the row.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .layoutId("additionalContent"),
                        contentAlignment = Alignment.TopStart
                    ) {
                        additionalContent()
                    }
                }
            }
        ) { measurables, constraints ->
            val navigationIconPlaceable = measurables
                .firstOrNull { it.layoutId == "navigationIcon" }
                ?.measure(constraints.copy(minWidth = 0))
            // Icon and actions drop only minWidth; max sizes and minHeight pass through from the
            // parent.
            val actionsPlaceable = measurables
                .firstOrNull { it.layoutId == "actions" }
                ?.measure(constraints.copy(minWidth = 0))

            // The title column gets the width minus 20dp per side; a 360px row at density 1 leaves
            // 320px.
            val expandedTitlePlaceable = measurables
                .firstOrNull { it.layoutId == "expandedTitle" }
                ?.measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = (constraints.maxWidth - 2 * headerSpacing.toPx()).roundToInt(),
                        minHeight = 0
                    )
                )
            val additionalContentPlaceable = measurables
                .firstOrNull { it.layoutId == "additionalContent" }
                ?.measure(constraints)

            @Suppress("NAME_SHADOWING")
            val headerHeight = headerHeight.toPx()

            val textPlaceableX = headerSpacing

            // Values kept when there is no title: a plain 88dp row and zero title offsets.
            var actualRowHeight = headerHeight
            var actualTitleTopStartOffset = 0
            var actualTitleTopTopOffset = 0

            if (expandedTitlePlaceable != null) {
                // Writes heightOffsetLimit on every measure pass as the negative of title height plus
                // half the header spacing, so the scroll behavior can collapse exactly the
                // expanded title block. E.g. 60px title with 20dp spacing at density 1 gives -70.
                scrollBehavior?.state?.heightOffsetLimit = -(expandedTitlePlaceable.height + headerSpacing.toPx() / 2)

                // A missing icon counts as zero height, so the expanded title starts 40dp from the
                // top.
                val navigationIconHeight = navigationIconPlaceable?.height ?: 0
                val totalHeightOfNavigationTitles =
                    expandedTitlePlaceable.height + navigationIconHeight
                // Expanded row height is title plus icon plus three spacings; at density 1 a 48px
                // icon and 60px title give 168px.
                val titleTopPadding =
                    totalHeightOfNavigationTitles + headerSpacing.toPx() * 2 + headerSpacing.toPx()

                // Runs from the expanded height to 88dp; with the numbers above, progress 0.5
                // gives 128px.
                actualRowHeight = lerp(
                    start = titleTopPadding,
                    stop = headerHeight,
                    fraction = progress
                )

                // Start x moves from the 20dp inset to the centered position; a 200px title in a
                // 360px row ends at 180 - 100 = 80px.
                actualTitleTopStartOffset = lerp(
                    start = textPlaceableX.toPx(),
                    stop = constraints.maxWidth / 2f - expandedTitlePlaceable.width / 2f,
                    fraction = progress
                ).roundToInt()

                // Expanded top sits 20dp below the icon, which is itself 20dp down; collapsed top
                // centers the title in the bar and lifts it 10dp, e.g. 44 - 30 - 10 = 4px for a
                // 60px title.
                actualTitleTopTopOffset = lerp(
                    start = navigationIconHeight + headerSpacing.toPx() * 2,
                    stop = headerHeight / 2 - expandedTitlePlaceable.height / 2 - headerSpacing.toPx() / 2,
                    fraction = progress
                ).roundToInt()
            } else {
                // With no title there is nothing to collapse, so the offset limit is pinned to a single
                // pixel.
                scrollBehavior?.state?.heightOffsetLimit = -1f
            }

            // Total height is the interpolated row plus the extra content, rounded once in layout.
            val additionalContentHeight = additionalContentPlaceable?.height ?: 0
            val contentY = actualRowHeight

            // The icon sits 20dp from top and start; the actions reuse that top and a 20dp end
            // margin.
            val navigationIconSpaceBasedContent = headerSpacing.toPx().roundToInt()
            val actionsPaddingEnd = headerSpacing.toPx().roundToInt()

            layout(
                width = constraints.maxWidth,
                height = (contentY + additionalContentHeight).roundToInt()
            ) {
                // actionsX right-aligns the actions against the full constraint width.
                placeChildren(
                    navigationIcon = navigationIconPlaceable,
                    navigationIconX = navigationIconSpaceBasedContent,
                    navigationIconY = navigationIconSpaceBasedContent,
                    actions = actionsPlaceable,
                    actionsX = constraints.maxWidth - (actionsPlaceable?.width
                        ?: 0) - actionsPaddingEnd,
                    actionsY = navigationIconSpaceBasedContent,
                    title = expandedTitlePlaceable,
                    titleX = actualTitleTopStartOffset,
                    titleY = actualTitleTopTopOffset,
                    additionalContent = additionalContentPlaceable,
                    headerY = contentY
                )
            }
        }

        // Alpha is applied in a graphics layer, so the hidden divider still keeps its place in the
        // Box.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .align(Alignment.BottomCenter)
                .graphicsLayer { alpha = dividerAlpha }
        )
    }
}

/**
 * Places each present child at the given offsets; placeRelative mirrors x in right-to-left
 * layouts, and only the title gets its own graphics layer.
 */
private fun Placeable.PlacementScope.placeChildren(
    navigationIcon: Placeable?,
    navigationIconX: Int,
    navigationIconY: Int,
    actions: Placeable?,
    actionsX: Int,
    actionsY: Int,
    title: Placeable?,
    titleX: Int,
    titleY: Int,
    additionalContent: Placeable?,
    headerY: Float
) {
    navigationIcon?.placeRelative(navigationIconX, navigationIconY)
    actions?.placeRelative(actionsX, actionsY)
    title?.placeRelativeWithLayer(titleX, titleY)
    // Extra content starts directly under the interpolated row.
    additionalContent?.placeRelative(0, headerY.roundToInt())
}

@Composable
public fun collapsingTitle(
    text: String,
    style: TextStyle = AppTheme.typography.h5,
    collapsedStyle: TextStyle = AppTheme.typography.h6,
    maxLines: Int = 1
) = CollapsingText(text, style, collapsedStyle, maxLines)

/**
 * Subtitle counterpart with body1 and body2 defaults and up to four lines; the header draws it
 * after a 2dp spacer in the secondary text color.
 */
@Composable
public fun collapsingSubtitle(
    text: String,
    style: TextStyle = AppTheme.typography.body1,
    collapsedStyle: TextStyle = AppTheme.typography.body2,
    maxLines: Int = 4
) = CollapsingText(
    text = text,
    expandedTextStyle = style,
    collapsedTextStyle = collapsedStyle,
    maxLines = maxLines
)

// Horizontal padding that grows from 0.dp to 48.dp as the fraction goes from 0 to 1.
private fun Modifier.horizontalTextPadding(fraction: () -> Float): Modifier =
    padding(horizontal = lerp(0.dp, 48.dp, fraction()))
