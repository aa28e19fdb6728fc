/*
 * Declares the destinations of the flow, of which Map is the only one; @Serializable lets it serve
 * as a typed route.
 */
package ru.belnolor.car.navigation.rent_stop_map.compose

import kotlinx.serialization.Serializable
import ru.belnolor.deli_compose.navigation.NavigationPath

sealed interface RentStopMapNavPath : NavigationPath {
    @Serializable
    data object Map : RentStopMapNavPath
}
