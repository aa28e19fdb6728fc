/*
 * Shows a modal bottom sheet with a list of choices and a footer with apply and reset buttons.
 * Each row and footer action goes to one `onAction` callback, which passes it to `handleAction`.
 * Select and reset actions change the remembered choice-list state. Apply sends the selected IDs
 * to `onApply`, hides the sheet and then calls `onClose`. Rows appear as checkboxes or radio
 * buttons, depending on the configuration.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.rents_long.ui.search.filter.choice_list

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.search.filter.footer.FilterBottomSheetFooter
import ru.belnolor.rents_long.ui.search.filter.footer.FilterFooterAction

@Composable
internal fun FilterChoiceListBottomSheet(
    data: FilterChoiceListUiData,
    onApply: (selectedId: List<Any?>) -> Unit,
    modifier: Modifier = Modifier,
    onClose: () -> Unit = { /*NOP*/ },
) {
    // With `skipPartiallyExpanded` set, the sheet has no half-height stop and opens fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val state = rememberFilterChoiceListState(data)

    // The header data is rebuilt only when the title changes.
    val bottomSheetHeader = remember(state.title) {
        BottomSheetHeaderData(BottomSheetHeaderText.Value(state.title.toComponentText()))
    }

    val coroutineScope = rememberCoroutineScope()

    // The callback is remembered with these keys, so the same instance reaches the list and footer
    // across recompositions unless one of the keys changes.
    val onAction = remember(onApply, state, coroutineScope, sheetState, onClose) {
        { action: UiAction ->
            handleAction(state, action) {
                onApply(it)
                // `onApply` runs first, and the hide animation runs in a coroutine.
                // `invokeOnCompletion` calls `onClose` once that job ends, whether it completes or
                // is cancelled.
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { onClose() }
            }
        }
    }

    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        onDismiss = onClose,
        header = bottomSheetHeader,
        populateList = remember<LazyListScope.() -> Unit>(state, onAction) {
            {
                // All rows sit in a single lazy item, so they are composed together rather than
                // one at a time as they scroll in.
                item {
                    ListItems(
                        items = state.items,
                        configuration = state.configuration,
                        selectedIds = state.selectedIds,
                        onAction = onAction,
                        modifier = Modifier.padding(bottom = 12.dp)
                    )
                }
            }
        },
        footer = {
            FilterBottomSheetFooter(
                title = stringResource(R.string.filter_footer_button_text),
                showReset = state.hasSelection,
                onUiAction = onAction
            )
        }
    )
}

/**
 * `when` is used as a statement here, so an action of any other type matches no branch and does
 * nothing.
 */
private fun handleAction(
    state: FilterChoiceListState,
    action: UiAction,
    onResult: (selectedIds: List<Any?>) -> Unit,
) {
    when (action) {
        is FilterChoiceListAction.Select -> state.toggleSelection(action.key)

        is FilterFooterAction.ApplyFilters -> onResult(state.selectedIds)

        is FilterFooterAction.ResetFilters -> state.resetSelection()
    }
}

@Composable
private fun ListItems(
    items: List<FilterChoiceListUiData.Item>,
    configuration: FilterChoiceListUiData.Configuration,
    selectedIds: List<Any?>,
    onAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The style is remembered without keys, so every row in this list uses the same style.
    val style = remember { ListItemStyle.Main }
    // The row data is rebuilt only when the items, the configuration or the selected IDs differ
    // from the last composition.
    val listItems = remember(items, configuration, selectedIds) {
        // A row is checked when its key is in `selectedIds`. For example, with keys 1 and 2 and
        // `selectedIds` [2], only the second row is checked. Tapping a row sends `Select` with
        // that row's key.
        items.map { item ->
            ListItemUiData(
                style = style,
                leftConfiguration = ListItemUiData.LeftConfiguration(title = item.title),
                rightConfiguration = ToggleControlData(isChecked = selectedIds.contains(item.key))
                    .let { toggleControlData ->
                        when (configuration) {
                            is FilterChoiceListUiData.Configuration.MultiSelection ->
                                ListItemUiData.RightConfiguration.Checkbox(toggleControlData)

                            is FilterChoiceListUiData.Configuration.SingleSelection ->
                                ListItemUiData.RightConfiguration.RadioButton(toggleControlData)
                        }
                    },
                uiAction = FilterChoiceListAction.Select(item.key),
            )
        }
    }
    // The 20 dp horizontal padding is added after the caller's modifier, which here already
    // carries the 12 dp bottom padding.
    ListItemBlockCompose(
        items = listItems,
        onAction = onAction,
        modifier = modifier.padding(horizontal = 20.dp)
    )
}
