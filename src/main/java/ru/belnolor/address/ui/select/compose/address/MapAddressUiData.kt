package ru.belnolor.address.ui.select.compose.address

import androidx.compose.runtime.Immutable

/**
 * The address field over the map: the placeholder while no address is known (or the map moves),
 * else the found address.
 */
@Immutable
sealed interface MapAddressUiData {

    data class Empty(val text: String) : MapAddressUiData

    data class Data(val text: String) : MapAddressUiData
}
