/*
 * Renders a mixed list of UiData in a LazyColumn and picks a design-system composable for each row
 * by its runtime type. LazyColumnUiData only sets up the column and hands the work to buildItems,
 * which registers one lazy item per element. Known types are drawn directly, legacy items go
 * through a view delegate, and anything else falls to the caller's renderItem. Interactions from
 * the built-in rows flow back through the single onAction callback.
 */
package ru.belnolor.components.view.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipScrollableGroup
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipsGroupComposeUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.list_item.SingleListItemBlock
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * contentPadding is not passed to LazyColumn, and only its start and end are used, and only by
 * button and legacy rows; its top and bottom are ignored. The default renderItem draws nothing, so
 * unmatched types take no space unless a renderer is supplied.
 */
@Composable
fun LazyColumnUiData(
    items: List<UiData>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    onAction: (UiAction) -> Unit = {},
    renderItem: @Composable (UiData) -> Unit = { _ -> }
) = LazyColumn(
    modifier = modifier,
    state = state,
    horizontalAlignment = horizontalAlignment
) {
    buildItems(
        items,
        onAction,
        contentPadding,
        renderItem,
    )
}

/**
 * The when takes the first branch whose type matches, so an item matching two handled types is
 * drawn by the earlier one. isLegacyItemUiData is checked only after every typed branch fails.
 */
private fun LazyListScope.buildItems(
    items: List<UiData>,
    onAction: (UiAction) -> Unit,
    contentPadding: PaddingValues,
    renderItem: @Composable (UiData) -> Unit,
) {
    // The key is itemKey as a string if present, else the item's index. Keys must be unique in the
    // list. contentType is always null, so all rows share one reuse pool.
    items(
        items.count(),
        key = { items[it].itemKey?.toString() ?: it },
        contentType = { null }
    ) { listIndex ->
        when (val item = items[listIndex]) {
            is ListItemGroupUiData -> ListItemBlockCompose(
                modifier = Modifier.padding(
                    horizontal = item.contentPadding,
                ),
                items = item.items,
                onAction = onAction,
            )

            is ListItemUiData -> SingleListItemBlock(
                modifier = Modifier.padding(
                    horizontal = item.contentPadding,
                ),
                data = item,
                onAction = onAction,
            )

            is ChipsGroupComposeUiData -> ChipScrollableGroup(
                items = item.items,
                paddingValues = PaddingValues(
                    horizontal = item.horizontalPadding,
                ),
                onClick = onAction
            )

            is ButtonUiData -> ButtonCompose(
                modifier = Modifier.padding(
                    start = contentPadding.calculateStartPadding(LayoutDirection.Ltr),
                    end = contentPadding.calculateEndPadding(LayoutDirection.Ltr),
                ),
                data = item,
                onClick = { item.uiAction?.let(onAction) }
            )

            is SpaceUiData -> Spacer(
                modifier = Modifier.height(
                    item.heightDp,
                )
            )

            else -> if (item.isLegacyItemUiData()) {
                // Start and end are read with LayoutDirection.Ltr and then applied as start and
                // end padding, the same as in the button branch. For example, PaddingValues(start
                // = 8.dp, end = 16.dp) gives this row 8dp at its start and 16dp at its end.
                LegacyItemComposeViewDelegate(
                    modifier = Modifier.padding(
                        start = contentPadding.calculateStartPadding(LayoutDirection.Ltr),
                        end = contentPadding.calculateEndPadding(LayoutDirection.Ltr),
                    ),
                    data = item,
                    onAction = onAction
                )
            } else {
                // renderItem receives only the raw UiData and not onAction, so a custom row must
                // capture its own callback to report actions.
                renderItem(item)
            }
        }
    }
}
