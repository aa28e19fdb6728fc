/*
 * Draws the data state of the search screen as a column holding the toolbar, date selector, filter
 * row and results content. When the shared selector state is non-null, it also shows the bottom
 * sheet for that selector. Each sheet's result goes through a small private helper that wraps it
 * in a SearchScreenUiAction and passes it to onAction. Closing a sheet sets the state back to
 * null, which removes the sheet on the next recomposition.
 */
package ru.belnolor.rents_long.ui.search.layout.data

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ru.belnolor.rents_long.presentation.search.SearchCommands
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction
import ru.belnolor.rents_long.ui.search.content.SearchContent
import ru.belnolor.rents_long.ui.search.filter.SearchFilterBottomSheet
import ru.belnolor.rents_long.ui.search.filter.SearchFilterResult
import ru.belnolor.rents_long.ui.search.filter.car_segment.FilterCarSegmentBottomSheet
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListBottomSheet
import ru.belnolor.rents_long.ui.search.filters.SearchFilters
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData
import ru.belnolor.rents_long.ui.search.select_date.SearchSelectDate
import ru.belnolor.rents_long.ui.search.toolbar.SearchToolbar

@Composable
fun SearchLayoutData(
    data: SearchLayoutUiData.Data,
    state: MutableState<SearchCommands.Filter.Selector?>,
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    // Read separately because the parent modifier's safeDrawingPadding has already consumed the
    // insets for layout. The content list receives the bottom value as its end padding.
    val bottomInset = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
    // spacedBy puts a 12dp gap between each pair of the four children.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // zIndex(1f) on the toolbar, date selector and filters puts them above SearchContent,
        // which keeps the default of zero. Any content drawn into their bounds therefore appears
        // beneath them.
        SearchToolbar(
            data = data.toolbar,
            onAction = onAction,
            modifier = Modifier
                .padding(values)
                .zIndex(1f)
        )

        SearchSelectDate(
            data = data.selectedDate,
            onAction = onAction,
            modifier = Modifier
                .padding(values)
                .zIndex(1f)
        )

        // The filters get the padding as a parameter rather than as modifier padding, so
        // SearchFilters decides where to apply it.
        SearchFilters(
            data = data.filters,
            modifier = Modifier.zIndex(1f),
            values = values,
            onClick = onAction
        )

        // Only horizontal padding comes from values here; the bottom inset goes in separately as
        // bottomPadding.
        SearchContent(
            content = data.content,
            onAction = onAction,
            modifier = Modifier.padding(values),
            bottomPadding = bottomInset
        )
    }
    // This is emitted after the Column, not inside it, so the sheet is not laid out as a column
    // child. Whatever selector a caller writes into state is shown until onDismiss writes null.
    state.value?.let { selector ->
        Selector(
            selector = selector,
            onDismiss = { state.value = null },
            onAction = onAction
        )
    }
}

@Composable
private fun Selector(
    selector: SearchCommands.Filter.Selector,
    onDismiss: () -> Unit,
    onAction: (SearchScreenUiAction) -> Unit
) {
    // The when has one branch for each of the three selector kinds. In every branch, closing the
    // sheet calls the same onDismiss, which clears the shared state.
    when (selector) {
        is SearchCommands.Filter.Selector.ChoiceList -> FilterChoiceListBottomSheet(
            data = selector.uiData,
            onClose = onDismiss,
            onApply = { dispatchChoiceResult(it, selector, onAction) }
        )

        is SearchCommands.Filter.Selector.ConfigurationFilter -> SearchFilterBottomSheet(
            data = selector.searchFilterUiData,
            onDismiss = onDismiss,
            onSearchResult = { onConfigurationResult(onAction, it) }
        )

        is SearchCommands.Filter.Selector.CarSegment -> FilterCarSegmentBottomSheet(
            carSegments = selector.carSegments,
            onDismiss = onDismiss,
            onApply = { onSegmentSelected(onAction, it) }
        )
    }
}

/**
 * Sends the segment ids and the filters chosen in the configuration sheet together as one Selected
 * action.
 */
private fun onConfigurationResult(
    onAction: (SearchScreenUiAction) -> Unit,
    result: SearchFilterResult
) {
    onAction.invoke(
        SearchScreenUiAction.Filter.Configuration.Selected(
            selectedCarSegmentIds = result.selectedCarSegmentIds,
            selectedFilters = result.selectedFilters
        )
    )
}

/**
 * Passes the segment sheet's list of chosen ids unchanged into the Selected action.
 */
private fun onSegmentSelected(
    onAction: (SearchScreenUiAction) -> Unit,
    list: List<CarSegment.Id>
) {
    onAction(SearchScreenUiAction.Filter.Segment.Selected(list))
}

/**
 * The choice-list sheet returns an untyped List<Any?>. Each ChoiceList variant carries its own
 * dataMapper, which turns those keys into the value its action expects.
 */
private fun dispatchChoiceResult(
    result: List<Any?>,
    selector: SearchCommands.Filter.Selector.ChoiceList,
    onClick: (SearchScreenUiAction) -> Unit
) {
    when (selector) {
        is SearchCommands.Filter.Selector.ChoiceList.City -> {
            onClick(
                SearchScreenUiAction.City.Selected(id = selector.dataMapper.mapSelectedKeys(result))
            )
        }

        is SearchCommands.Filter.Selector.ChoiceList.Group -> {
            onClick(
                SearchScreenUiAction.Filter.Group.Selected(
                    groupId = selector.groupId,
                    selectedItems = selector.dataMapper.mapSelectedKeys(result),
                )
            )
        }

        is SearchCommands.Filter.Selector.ChoiceList.Sort -> {
            onClick(
                SearchScreenUiAction.Filter.Sort.Selected(
                    sortOptions = selector.dataMapper.mapSelectedKeys(result)
                )
            )
        }
    }
}
