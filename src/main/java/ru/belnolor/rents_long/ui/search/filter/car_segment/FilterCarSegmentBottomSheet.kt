/*
 * Shows a full-height modal bottom sheet where the user toggles car segments and then applies or
 * resets the selection. Selection lives in a remembered FilterCarSegmentState, and both tile
 * clicks and footer buttons go through one onAction lambda into dispatchAction. Applying first
 * passes the selected ids to onApply, then animates the sheet closed and calls onDismiss only
 * after that hide job ends. The footer's reset button is shown only while the state reports a
 * selection.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.rents_long.ui.search.filter.car_segment

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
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
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long.ui.search.filter.footer.FilterBottomSheetFooter
import ru.belnolor.rents_long.ui.search.filter.footer.FilterFooterAction
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Composable
internal fun FilterCarSegmentBottomSheet(
    carSegments: List<FilterCarSegmentUiData>,
    onApply: (List<CarSegment.Id>) -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
) {
    // With partial expansion skipped, the sheet has only hidden and fully expanded states.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val filterState = rememberFilterCarSegmentState(carSegments)
    val title = stringResource(R.string.filter_car_segment_title)
    // Remembered without keys, so the header object is built once from the title read in the first
    // composition.
    val data = remember {
        BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(
                text = title.toComponentText()
            )
        )
    }

    val coroutineScope = rememberCoroutineScope()
    // Keyed on every captured value, so the lambda is rebuilt when any of them changes.
    val onAction: (UiAction) -> Unit = remember(filterState, onApply, coroutineScope, sheetState, onDismiss) {
        { action ->
            dispatchAction(filterState, action) { selectedIds ->
                onApply(selectedIds)
                // The hide animation runs in the composition's scope so it outlives this callback.
                coroutineScope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion fires whether the hide finished or was cancelled, so
                    // onDismiss still runs if the animation is interrupted.
                    onDismiss()
                }
            }
        }
    }

    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        header = data,
        populateList = {
            val carSegments = filterState.getCarSegments()
            carSegmentsGrid(
                carSegments = carSegments,
                onClick = { id -> onAction(FilterCarSegmentAction.SelectSegment(id)) },
            )
            if (carSegments.isNotEmpty()) {
                // The bottom gap is added only when at least one segment is shown.
                item { Spacer(modifier = Modifier.padding(bottom = 12.dp)) }
            }
        },
        onDismiss = onDismiss,
        footer = {
            FilterBottomSheetFooter(
                title = stringResource(R.string.filter_car_segment_apply),
                showReset = filterState.hasSelection,
                onUiAction = onAction,
            )
        },
    )
}

/**
 * Routes one UI action to the filter state; apply reads the selected ids at the moment of the tap
 * and reports them through onResult. Any other UiAction type matches no branch and is ignored.
 */
private fun dispatchAction(
    searchFilterState: FilterCarSegmentState,
    action: UiAction,
    onResult: (List<CarSegment.Id>) -> Unit,
) {
    when (action) {
        is FilterCarSegmentAction.SelectSegment -> {
            // Tapping a segment flips only its own selection; other segments keep their state.
            searchFilterState.toggleSelection(action.id)
        }

        is FilterFooterAction.ApplyFilters -> {
            onResult(searchFilterState.getSelectedIds())
        }

        is FilterFooterAction.ResetFilters -> searchFilterState.resetSelection()
    }
}
