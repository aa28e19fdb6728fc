/*
 * Renders the search screen's error state as a column: a close toolbar, a date selector with no
 * selection, a filter row with one unchecked configuration item, and a network error block at the
 * bottom. Each child's callback goes through a small private handler. Where forwarded, that
 * handler turns the callback into a SearchScreenUiAction for the single onAction the caller passes
 * in. The caller then decides what closing, going back and reloading do.
 */
package ru.belnolor.rents_long.ui.search.layout.error

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long.ui.search.car_error.CarError
import ru.belnolor.rents_long.ui.search.car_error.CarErrorAction
import ru.belnolor.rents_long.ui.search.car_error.CarErrorUiData
import ru.belnolor.rents_long.ui.search.filters.SearchFilters
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData
import ru.belnolor.rents_long.ui.search.select_date.SearchSelectDate

@Composable
private fun Filters() {
    SearchFilters(
        data = SearchFiltersUiData(
            items = listOf(SearchFiltersUiData.Item.Configuration(isChecked = false))
        ),
        onClick = ::onFiltersAction
    )
}

private fun onFiltersAction(action: SearchScreenUiAction) {
}

@Composable
fun SearchLayoutError(
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // Children stack top to bottom in call order, so moving a call here moves that section on
        // screen.
        Toolbar(onAction)
        SelectedDate(onAction)
        Spacer(modifier = Modifier.height(12.dp))
        Filters()
        Spacer(modifier = Modifier.height(24.dp))
        // The error is always the network variant here, and its 72 dp top padding adds to the 24
        // dp spacer above it.
        CarError(
            data = CarErrorUiData.Network,
            modifier = Modifier.padding(top = 72.dp),
            onAction = { action ->
                onCarErrorAction(onAction, action)
            }
        )
    }
}

private fun onCarErrorAction(onAction: (SearchScreenUiAction) -> Unit, action: CarErrorAction) {
    // The action argument is never inspected, so every error action, whatever its kind, becomes a
    // reload of the initial data.
    onAction(SearchScreenUiAction.ReloadInitialData)
}

@Composable
private fun SelectedDate(onAction: (SearchScreenUiAction) -> Unit) {
    SearchSelectDate(
        data = SelectedDateUiData.NoSelection,
        onAction = { action ->
            onSelectedDateAction(onAction, action)
        }
    )
}

// Only the back action is forwarded; other date actions are ignored in the error state.
private fun onSelectedDateAction(onAction: (SearchScreenUiAction) -> Unit, action: SearchScreenUiAction) {
    when (action) {
        SearchScreenUiAction.Back -> onAction(action)
        else -> {
        }
    }
}

@Composable
private fun Toolbar(onAction: (SearchScreenUiAction) -> Unit) {
    // The 72 dp full-width box with CenterEnd alignment pins the close button to the right edge,
    // centred vertically.
    Box(
        modifier = Modifier
            .height(72.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        SecondaryButtonIconCompose(
            state = IconState.Close,
            onClick = { onToolbarClose(onAction) }
        )
    }
}

private fun onToolbarClose(onAction: (SearchScreenUiAction) -> Unit) {
    onAction(SearchScreenUiAction.Close)
}

@Preview
@Composable
private fun SearchLayoutErrorPreview() {
    // The no-op lambda lets the preview render on its own; clicks in it do nothing.
    SearchLayoutError(onAction = {})
}
