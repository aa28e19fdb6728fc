/*
 * Draws a horizontally scrolling row of chips, snaps a fling to the start of an item, and passes
 * every chip's action to one handler. ChipScrollableGroup owns the list state and renders each
 * item through renderItem. When setCheckedScrollable is true, it also runs
 * setCheckedScrollableEffect, which watches the index of the first checked chip and scrolls that
 * chip fully into view if it is partly clipped.
 */
package ru.belnolor.design_system.compose.chip.group.scrollable

import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.chip.Chip
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback

/**
 * Группа фильтров с возможностью скролла.
 *
 * @param items Вью-модели фильтров.
 * @param paddingValues Отступы контента.
 * @param horizontalArrangement Задаёт правило расположения отображаемых данных в LazyRow.
 * @param setCheckedScrollable Перемещает выбранный фильтр в видимую зону.
 * @param onClick Обработчик действий с элементами.
 */
@Composable
fun ChipScrollableGroup(
    items: List<ChipComposeUiData>,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(8.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    setCheckedScrollable: Boolean = false,
    onClick: (UiAction) -> Unit = ::ignoreAction
) {
    // The scroll effect and the snap fling behavior both read and move this one state.
    val lazyRowState = rememberLazyListState()

    if (setCheckedScrollable) {
        lazyRowState.setCheckedScrollableEffect(items, paddingValues)
    }

    val flingBehavior = rememberSnapFlingBehavior(lazyRowState, SnapPosition.Start)

    LazyRow(
        modifier = modifier,
        state = lazyRowState,
        contentPadding = paddingValues,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
    ) {
        // Each chip is a separate lazy item with no key, so items are identified by position.
        items.forEach { data ->
            item { renderItem(data, onClick) }
        }
    }
}

@Composable
private fun LazyItemScope.renderItem(
    data: ChipComposeUiData,
    onClick: (UiAction) -> Unit
) {
    Chip(
        data = data,
        onClick = data.uiAction.asCallback(onClick)
    )
}

@Composable
private fun LazyListState.setCheckedScrollableEffect(
    items: List<ChipComposeUiData>,
    paddingValues: PaddingValues,
) {
    // The left content padding in pixels, kept as a gap when a chip clipped at the end is pulled
    // into view; it is recomputed only when paddingValues changes.
    val itemSpacingPx = with(LocalDensity.current) {
        remember(paddingValues) {
            paddingValues.calculateLeftPadding(LayoutDirection.Ltr).roundToPx()
        }
    }
    // This is -1 when no chip is checked; only the first checked chip counts.
    val checkedIndex = items.indexOfFirst { it.componentState == ComponentState.Checked }
    // Keyed on the index, so it runs again only when a different position becomes checked, not on
    // other item changes.
    LaunchedEffect(checkedIndex) {
        if (checkedIndex != -1) {
            // Only a chip that is at least partly laid out is handled; a checked chip fully off
            // screen is left where it is.
            val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == checkedIndex } ?: return@LaunchedEffect
            val viewportStartOffset = layoutInfo.viewportStartOffset
            val viewportEndOffset = layoutInfo.viewportEndOffset
            val itemOffset = item.offset
            val itemEndOffset = item.offset + item.size
            when {
                // The chip is clipped at the start, so it is aligned to the start of the list.
                itemOffset < viewportStartOffset -> scrollToItem(checkedIndex, 0)
                itemEndOffset > viewportEndOffset -> {
                    // Example: viewport end 400, chip size 100, padding 16 gives fullOffset 300
                    // and offset -284, so the chip starts 284 px in and ends 16 px before the
                    // viewport end.
                    val fullOffset = (viewportEndOffset - item.size)
                    val offset = Math.negateExact(fullOffset - itemSpacingPx)
                    scrollToItem(checkedIndex, offset)
                }
            }
        }
    }
}

/**
 * This is the default handler, and it drops every action.
 */
private fun ignoreAction(action: UiAction) {
    /* nothing */
}
