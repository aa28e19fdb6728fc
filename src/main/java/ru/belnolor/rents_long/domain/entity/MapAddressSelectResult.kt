package ru.belnolor.rents_long.domain.entity

import ru.belnolor.util.data.LatLon

/**
 * The outcome of the delivery address map: the chosen point, or the map closed without one.
 */
sealed interface MapAddressSelectResult {

    data class Selected(val location: LatLon) : MapAddressSelectResult

    data object Canceled : MapAddressSelectResult
}
