/*
 * Hosts the view-based FreeCarsView inside Compose by creating it from the context and giving it
 * each new state through bindState.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.free_cars

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.cars.ui.view.map_overlay.view.free_cars.FreeCarsView

@Composable
fun FreeCars(
    state: FreeCarsActionUiState,
    modifier: Modifier = Modifier,
) {
    // AndroidView calls factory once to build the view, then calls update after creation and again
    // on recomposition when state changes, so the view is rebound to the latest state.
    AndroidView(
        factory = FreeCars@{ context ->
            FreeCarsView(context)
        },
        modifier = modifier,
        update = {
            view -> bindState(state, view)
        },
    )
}

private fun bindState(state: FreeCarsActionUiState, view: FreeCarsView) {
    view.bind(state)
}
