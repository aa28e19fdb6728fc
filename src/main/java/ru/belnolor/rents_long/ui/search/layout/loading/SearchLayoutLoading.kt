/*
 * Builds the search screen's loading state from top to bottom: a toolbar, a date selector with no
 * date chosen, a filter row with one unchecked item, and a column of shimmering placeholder cards.
 * Only two controls reach the caller's onAction: the toolbar's close button and the date
 * selector's Back action. The filter row gets an empty handler. Fixed spacers put 12 dp between
 * the date selector and the filters and 24 dp before the cards.
 */
package ru.belnolor.rents_long.ui.search.layout.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long.ui.search.filters.SearchFilters
import ru.belnolor.rents_long.ui.search.filters.SearchFiltersUiData
import ru.belnolor.rents_long.ui.search.layout.loading.ComposableSingletonsSearchLayoutLoadingKt.stubBoxPreview
import ru.belnolor.rents_long.ui.search.layout.loading.ComposableSingletonsSearchLayoutLoadingKt.stubColumnPreview
import ru.belnolor.rents_long.ui.search.select_date.SearchSelectDate

@Composable
fun SearchLayoutLoading(
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        Toolbar(onAction)
        SelectedDate(onAction)
        Spacer(Modifier.height(12.dp))
        Filters()
        Spacer(Modifier.height(24.dp))
        Cars()
    }
}

@Composable
private fun Cars() {
    // The shine effect wraps the four-card placeholder column from the shared object.
    ShineLoaderViewCompose {
        stubColumnPreview()
    }
}

@Composable
private fun Filters() {
    // One unchecked Configuration item stands in for the filter list. The empty trailing lambda
    // discards every filter action.
    val data = SearchFiltersUiData(listOf(SearchFiltersUiData.Item.Configuration(isChecked = false)))
    SearchFilters(data) {}
}

/**
 * NoSelection shows the date field with no chosen date.
 */
@Composable
private fun SelectedDate(onAction: (SearchScreenUiAction) -> Unit) {
    // Only the back action is forwarded while loading
    SearchSelectDate(SelectedDateUiData.NoSelection, { if (it == SearchScreenUiAction.Back) onAction(it) })
}

@Composable
private fun Toolbar(onAction: (SearchScreenUiAction) -> Unit) {
    // A full-width row 72 dp tall. SpaceBetween pushes the shimmering placeholder bar to the start
    // and the close button to the end, and both are centred vertically.
    Row(
        Modifier
            .height(72.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        ShineLoaderViewCompose {
            stubBoxPreview()
        }
        // Close is forwarded on every click, while the date selector passes on only Back.
        SecondaryButtonIconCompose(IconState.Close) { onAction(SearchScreenUiAction.Close) }
    }
}
