/*
 * Maps each destination's Java class name to a factory that rebuilds the typed path from a
 * back-stack entry with toRoute.
 */
package ru.belnolor.car.navigation.rent_stop_map.compose

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.deli_compose.navigation.NavPathProvider

class RentStopMapNavPathProvider : NavPathProvider<RentStopMapNavPath>() {
    override val pathFactories: Map<String, (NavBackStackEntry) -> RentStopMapNavPath> = mapOf(
        RentStopMapNavPath.Map::class.java.name to { it.toRoute<RentStopMapNavPath.Map>() },
    )
}
