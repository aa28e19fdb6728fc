/*
 * Chooses the screen body from the layout state and passes the caller's modifier and action
 * callback to it unchanged.
 */
package ru.belnolor.fuel_station.ui.fuels.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiAction
import ru.belnolor.fuel_station.ui.fuels.layout.data.FuelsDataLayout

@Composable
fun FuelsLayout(
    data: FuelsLayoutUiData,
    onAction: (FuelsUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Data is the only variant, so this when has no else branch; a new variant needs its own
    // branch here.
    when (data) {
        is FuelsLayoutUiData.Data -> {
            FuelsDataLayout(
                data = data,
                onAction = onAction,
                modifier = modifier,
            )
        }
    }
}
