/*
 * Shows the search filters in a modal bottom sheet. The sheet holds a car-segment grid, then one
 * chip group per filter group, each with its own reset link, and a footer to reset everything or
 * apply. Every click becomes a UiAction and goes through handleAction, which changes the single
 * SearchFilterState; the sheet then recomposes from that state. Applying hands state.toResult() to
 * the caller, then hides the sheet, and calls onDismiss only after the hide job completes.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.multiline.ChipMultiLineGroup
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.search.filter.car_segment.carSegmentsGrid
import ru.belnolor.rents_long.ui.search.filter.footer.FilterBottomSheetFooter
import ru.belnolor.rents_long.ui.search.filter.footer.FilterFooterAction

@Composable
fun SearchFilterBottomSheet(
    data: SearchFilterUiData,
    onSearchResult: (SearchFilterResult) -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {}
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height, with no half-expanded
    // stop between hidden and expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This one state object is read by the list, the footer and handleAction, so every toggle or
    // reset shows up on the next recomposition.
    val state = rememberSearchFilterState(data)
    val title = stringResource(R.string.search_filter_title)
    // remember has no key, so the header keeps the title text resolved on the first composition
    // and does not rebuild it later.
    val headerData = remember {
        BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(title.toComponentText())
        )
    }
    val scope = rememberCoroutineScope()
    // handleAction calls this lambda only for ApplyFilters. The result is reported first.
    // invokeOnCompletion then runs onDismiss once the hide coroutine finishes, and also if it is
    // cancelled.
    val onAction: (UiAction) -> Unit = { action ->
        handleAction(state, action) { result ->
            onSearchResult(result)
            // Hide the sheet first, then report the dismissal
            scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
        }
    }
    // Swipe or outside-tap dismissals go straight to onDismiss without producing a result. The
    // footer's reset control appears only while hasAnySelection() is true.
    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        populateList = { addFilterGroups(state, onAction) },
        onDismiss = onDismiss,
        header = headerData,
        footer = {
            FilterBottomSheetFooter(
                title = stringResource(R.string.search_filter_reset),
                showReset = state.hasAnySelection(),
                onUiAction = onAction
            )
        }
    )
}

/**
 * ApplyFilters is the only branch that reaches onSearchResult. Every other branch changes the
 * state in place and leaves the sheet open.
 */
private fun handleAction(
    state: SearchFilterState,
    action: UiAction,
    onSearchResult: (SearchFilterResult) -> Unit
) {
    when (action) {
        is FilterFooterAction.ApplyFilters -> onSearchResult(state.toResult())
        is FilterFooterAction.ResetFilters -> state.resetAll()
        is SearchFilterAction.Reset.CarSegments -> state.resetCarSegments()
        is SearchFilterAction.Reset.Group -> state.resetGroup(action.id)
        is SearchFilterAction.Select.Segment -> state.toggleCarSegment(action.id)
        is SearchFilterAction.Select.FilterItem -> state.toggleItem(
            action.groupId,
            action.itemId
        )
    }
}

private fun LazyListScope.addFilterGroups(
    state: SearchFilterState,
    onAction: (UiAction) -> Unit
) {
    // The segment section always comes first. Its reset link is enabled only while at least one
    // segment is selected.
    carSegmentsBlock(
        isResetButtonEnabled = state.isAnyCarSegmentSelected(),
        carSegments = state.carSegments,
        onAction = onAction,
    )
    // Each filter group is a single lazy item, so a group's title and its chips scroll as one
    // unit.
    for (data in state.groups) {
        item {
            FilterGroupBlock(data, onAction)
        }
    }
}

private fun LazyListScope.carSegmentsBlock(
    isResetButtonEnabled: Boolean,
    carSegments: List<FilterCarSegmentUiData>,
    onAction: (UiAction) -> Unit,
) {
    item {
        // The segment section reuses the sheet's title string as its heading.
        FilterGroupTitle(
            title = stringResource(R.string.search_filter_title),
            isResetEnabled = isResetButtonEnabled,
            onResetClick = { onAction(SearchFilterAction.Reset.CarSegments) }
        )
    }
    carSegmentsGrid(
        carSegments = carSegments,
        onClick = { onAction(SearchFilterAction.Select.Segment(it)) }
    )
    // The trailing spacer is added only when there are segments, so an empty grid leaves just the
    // title row.
    if (carSegments.isNotEmpty()) {
        item { Spacer(Modifier.height(16.dp)) }
    }
}

@Composable
private fun FilterGroupBlock(
    data: FilterGroupUiData,
    onAction: (UiAction) -> Unit,
) {
    // This is recomputed only when data.items changes under equals. For example, items [A
    // selected, B not] give true, so the group's reset link is shown.
    val hasSelected = remember(data.items) { data.items.any { it.isSelected } }
    // Each chip carries its own FilterItem action with the group and item ids. ChipMultiLineGroup
    // passes it to onAction unchanged, and handleAction turns it into toggleItem(groupId, itemId).
    val chipUiDataList = remember(data.items) {
        data.items.map { item ->
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text(
                    title = item.title
                ),
                size = ChipComposeSize.Medium,
                componentState = if (item.isSelected) {
                    ComponentState.Checked
                } else {
                    ComponentState.Normal
                },
                uiAction = SearchFilterAction.Select.FilterItem(data.id, item.id)
            )
        }
    }
    // The group reset sends Reset.Group with this group's id, which handleAction turns into
    // state.resetGroup.
    FilterGroupTitle(
        title = data.title,
        isResetEnabled = hasSelected,
        onResetClick = { onAction(SearchFilterAction.Reset.Group(data.id)) }
    )
    ChipMultiLineGroup(
        items = chipUiDataList,
        modifier = Modifier.padding(
            start = 20.dp,
            end = 20.dp,
            bottom = 12.dp
        ),
        clickAction = onAction
    )
}

@Composable
private fun FilterGroupTitle(
    title: String,
    isResetEnabled: Boolean,
    onResetClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row height is fixed at 48dp, so group titles line up whether or not the reset link
        // is present.
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take all the remaining width, which pushes the reset link
            // to the row's end.
            Text(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .weight(1f),
                text = title,
                color = AppTheme.color.textPrimary,
                style = AppTheme.typography.title,
            )
            // When nothing is selected, the reset link is left out entirely rather than shown as
            // disabled.
            if (isResetEnabled) {
                Text(
                    modifier = Modifier
                        .clickable(onClick = onResetClick)
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    text = stringResource(R.string.search_filter_reset),
                    color = AppTheme.color.blue6184D8,
                    style = AppTheme.typography.labelMedium
                )
            }
        }
    }
}
