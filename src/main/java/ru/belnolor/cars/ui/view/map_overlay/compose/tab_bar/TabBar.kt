/*
 * Draws a rounded bar with a shadow that holds one clickable cell per item. Each cell shows an
 * icon above a one-line caption and reports its item's action through onAction. The bar's top and
 * bottom padding is applied inside each cell. Its start and end padding is converted to pixels and
 * used in the alignment of the first and last items, not as cell padding. The measure policy from
 * rememberTabBarMeasurePolicy places the cells, and itemAlignment sets each item's position within
 * its cell.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.design_system.compose.common.shadow.dropShadow
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon

@Composable
fun TabBar(
    state: TabBarUiData,
    onAction: (TabBarAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val itemsCount = state.items.size
    val shape = AppTheme.shape

    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current

    val contentPadding = tabBarPadding

    // Alignment works in integer pixels, so the start and end padding are converted here with the
    // current density and resolved for the current layout direction.
    val tabBarPaddingStart = with(density) { contentPadding.calculateStartPadding(layoutDirection).roundToPx() }
    val tabBarPaddingEnd = with(density) { contentPadding.calculateEndPadding(layoutDirection).roundToPx() }

    val measurePolicy = rememberTabBarMeasurePolicy()

    // Each item becomes one Box child of Layout, so the measure policy gets exactly itemsCount
    // measurables in item order. Clip follows background in the modifier chain, so the children
    // are cut to the same rounded corners.
    Layout(
        content = {
            state.items.forEachIndexed { index, item ->
                Box(
                    modifier = Modifier
                        .clickable { onAction(item.action) }
                        .padding(
                            top = contentPadding.calculateTopPadding(),
                            bottom = contentPadding.calculateBottomPadding()
                        )
                ) {
                    // The item wraps its own size and is placed inside the cell by itemAlignment,
                    // which needs the index and the count to recognise the edge cells.
                    Item(
                        modelData = item,
                        modifier = Modifier
                            .wrapContentSize()
                            .align(
                                itemAlignment(
                                    index,
                                    itemsCount,
                                    tabBarPaddingStart,
                                    tabBarPaddingEnd
                                )
                            )
                    )
                }
            }
        },
        modifier = modifier
            .wrapContentSize()
            .dropShadow()
            .background(
                color = colorToken().global.background.color1,
                shape = shape.roundCornerMedium
            )
            .clip(shape.roundCornerMedium),
        measurePolicy = measurePolicy
    )
}

/**
 * The first and the last items are centered without the tab bar's outer padding,
 * a single item and the middle items are centered.
 */
private fun itemAlignment(
    index: Int,
    itemsCount: Int,
    tabBarPaddingStart: Int,
    tabBarPaddingEnd: Int
): Alignment {
    // The first branch wins when index 0 is also the last index, so a single item is plainly
    // centered. With three items, indices 0, 1 and 2 get start, Center and end alignment.
    return when (index) {
        0 -> {
            if (itemsCount == 1) {
                Alignment.Center
            } else {
                startAlignment(
                    startPadding = tabBarPaddingStart
                )
            }
        }
        itemsCount - 1 -> {
            endAlignment(
                endPadding = tabBarPaddingEnd
            )
        }
        else -> {
            Alignment.Center
        }
    }
}

@Composable
private fun Item(
    modelData: TabBarUiData.Item,
    modifier: Modifier = Modifier,
) {
    // Stacks the icon over the caption 4dp apart and centers both horizontally. The caption is
    // limited to one line and ellipsized.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(image = modelData.icon)

        Text(
            text = modelData.text,
            modifier = Modifier.padding(horizontal = 2.dp),
            color = colorToken().text.primary.color1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textToken().caption.small.regularStyle
        )
    }
}

@Composable
private fun Icon(image: ComponentIcon.Image) {
    val shape = AppTheme.shape

    // Without content, a 32dp placeholder of the same size is drawn, so the item's height and
    // spacing stay the same.
    if (image.hasContent()) {
        ComponentIconCompose(image = image, modifier = Modifier.size(32.dp))
    } else {
        StubBox(
            modifier = Modifier
                .size(32.dp)
                .background(
                    color = colorToken().global.background.color2,
                    shape = shape.roundCornerSmall
                )
        )
    }
}
