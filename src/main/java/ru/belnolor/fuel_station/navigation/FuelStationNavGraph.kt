package ru.belnolor.fuel_station.navigation

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fuel_station.ui.fuels.FuelsScreen
import ru.belnolor.fuel_station.ui.fuels.FuelsScreenAction

/**
 * The fuel stations flow: one screen, the map of stations; leaving it ends the flow.
 */
object FuelStationNavGraph {

    @Composable
    fun Graph(onExit: () -> Unit) {
        AppTheme {
            FuelsScreen(
                onAction = { action ->
                    when (action) {
                        FuelsScreenAction.Exit -> onExit()
                    }
                },
            )
        }
    }
}
