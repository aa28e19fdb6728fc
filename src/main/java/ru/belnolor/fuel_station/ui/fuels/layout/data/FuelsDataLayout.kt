/*
 * Draws a full-screen map with controls laid over it and sends every user interaction to one
 * FuelsUiAction callback. The map starts at the current user's location, and each of its own
 * actions is wrapped in MapAction. The overlay adds a back toolbar, zoom and location buttons, and
 * an optional centered loader. Both sit in one Box, so their declaration order sets the stacking:
 * the overlay is drawn above the map.
 */
package ru.belnolor.fuel_station.ui.fuels.layout.data

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.icon.IconButton
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiAction
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData
import ru.belnolor.fuel_station.ui.fuels.loader.FuelsLoader
import ru.belnolor.fuel_station.ui.fuels.toolbar.FuelsToolbar
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.compose.DeliMapWidgetCompose

@Composable
internal fun FuelsDataLayout(
    data: FuelsLayoutUiData.Data,
    onAction: (FuelsUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxSize()) {
        // Declared first, so it is drawn beneath the overlay, and matchParentSize sizes it to the
        // Box.
        DeliMapWidgetCompose(
            modifier = modifier.matchParentSize(),
            startParams = DeliMapStartParams(
                initialLocation = DeliMapStartParams.InitialLocation.CurrentUser,
            ),
            onAction = { mapAction -> onAction(FuelsUiAction.MapAction(mapAction)) },
        )
        Overlay(data.isShowLoader, onAction)
    }
}

@Composable
private fun Overlay(showLoader: Boolean, onAction: (FuelsUiAction) -> Unit) {
    // Status and navigation bar insets plus a 20 dp margin keep the toolbar and buttons clear of
    // system bars, while the map behind still spans the whole screen.
    Box(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(20.dp)) {
        FuelsToolbar({ onAction(FuelsUiAction.Back) }, Modifier.align(Alignment.TopCenter))
        Column(
            Modifier.align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.End,
        ) {
            IconButton(IconState.Plus, { onAction(FuelsUiAction.ZoomIn) })
            IconButton(IconState.Minus, { onAction(FuelsUiAction.ZoomOut) })
            IconButton(IconState.Location, { onAction(FuelsUiAction.MoveToLocation) })
        }
        // Declared last, so when shown the loader is drawn above the toolbar and buttons, centered
        // in the inset area.
        if (showLoader) {
            FuelsLoader(Modifier.align(Alignment.Center))
        }
    }
}
