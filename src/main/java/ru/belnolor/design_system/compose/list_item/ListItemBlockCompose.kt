/*
 * Renders list items stacked in a themed, rounded column, with a divider between neighbours whose
 * colours come from the upper item's style and state. SingleListItemBlock wraps one item in a list
 * and delegates, so a lone item gets the same background and clipping but no divider.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.mappers.toColorState
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun ListItemBlockCompose(
    items: List<ListItemUiData>,
    modifier: Modifier = Modifier,
    onAction: ((UiAction) -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .wrapContentHeight()
            .background(AppTheme.color.background)
            .clip(AppTheme.shape.roundCornerMedium),
    ) {
        items.forEachIndexed { index, data ->
            ListItemCompose(
                data = data,
                onAction = onAction,
            )

            // Dividers go only between items, so three items give two dividers and an empty list
            // draws nothing.
            if (index < items.lastIndex) {
                val state = data.componentState
                val params = data.style.dividerColor()
                // Falls back to the theme divider colour when the style gives no divider colour.
                val dividerColor = params?.toColorState(state) ?: AppTheme.color.divider

                // The Box is painted with the upper item's background for the same state, so the
                // 20 dp inset on each side of the divider shows the item colour rather than the
                // column's background.
                Box(
                    modifier = Modifier.background(data.style.backgroundColor().toColorState(state)),
                ) {
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .background(dividerColor),
                        color = dividerColor,
                    )
                }
            }
        }
    }
}

@Composable
fun SingleListItemBlock(
    data: ListItemUiData,
    modifier: Modifier = Modifier,
    onAction: ((UiAction) -> Unit)? = null,
) {
    ListItemBlockCompose(
        items = listOf(data),
        modifier = modifier,
        onAction = onAction,
    )
}
