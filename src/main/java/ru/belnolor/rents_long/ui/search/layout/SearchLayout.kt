/*
 * Chooses which search screen layout to draw from the current SearchLayoutUiData: the full data
 * layout, a loading layout or an error layout. All three share one modifier with a white
 * background and safe-drawing insets. The data layout gets the 20dp horizontal padding as a
 * separate value so it can choose which children to pad. Error and loading have that padding
 * applied to their whole modifier. The selector state and the action callback are passed straight
 * to the data layout.
 */
package ru.belnolor.rents_long.ui.search.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.presentation.search.SearchCommands
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction
import ru.belnolor.rents_long.ui.search.layout.data.SearchLayoutData
import ru.belnolor.rents_long.ui.search.layout.error.SearchLayoutError
import ru.belnolor.rents_long.ui.search.layout.loading.SearchLayoutLoading

@Composable
fun SearchLayout(
    data: SearchLayoutUiData,
    state: MutableState<SearchCommands.Filter.Selector?>,
    onAction: (SearchScreenUiAction) -> Unit,
) {
    // remember keeps the same PaddingValues instance across recompositions, so children receiving
    // it see an unchanged argument.
    val baseHorizontalPadding = remember { PaddingValues(horizontal = 20.dp) }
    // The safe-drawing insets are applied here for every branch, so the children below lay out
    // inside the system bars and cutouts.
    val modifier = Modifier
        .background(AppTheme.color.white)
        .safeDrawingPadding()
    when (data) {
        is SearchLayoutUiData.Data -> {
            SearchLayoutData(
                data = data,
                state = state,
                onAction = onAction,
                modifier = modifier,
                values = baseHorizontalPadding
            )
        }

        // Error and Loading have no payload, so none of their fields reach the composables; only
        // onAction and the padded modifier do.
        SearchLayoutUiData.Error -> SearchLayoutError(
            onAction,
            modifier.padding(baseHorizontalPadding)
        )

        is SearchLayoutUiData.Loading -> SearchLayoutLoading(
            onAction,
            modifier.padding(baseHorizontalPadding)
        )
    }
}
