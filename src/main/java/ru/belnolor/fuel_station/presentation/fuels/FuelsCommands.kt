package ru.belnolor.fuel_station.presentation.fuels

import ru.belnolor.components.error.UiError

/**
 * One-off events of the fuel stations screen: leave it, or show an error dialog.
 */
sealed interface FuelsCommands {
    data object Exit : FuelsCommands

    data class ShowError(val error: UiError) : FuelsCommands
}
