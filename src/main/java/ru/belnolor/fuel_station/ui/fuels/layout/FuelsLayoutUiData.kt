/*
 * Immutable layout state: Data holds the station list and whether the loader is shown.
 */
package ru.belnolor.fuel_station.ui.fuels.layout

import androidx.compose.runtime.Immutable

@Immutable
sealed interface FuelsLayoutUiData {
    data class Data(
        val stations: List<Any>,
        val isShowLoader: Boolean,
    ) : FuelsLayoutUiData
}
