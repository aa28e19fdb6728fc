/*
 * Actions the fuels screen reports to its host; currently only Exit.
 */
package ru.belnolor.fuel_station.ui.fuels

import androidx.compose.runtime.Immutable

@Immutable
sealed interface FuelsScreenAction {
    data object Exit : FuelsScreenAction
}
