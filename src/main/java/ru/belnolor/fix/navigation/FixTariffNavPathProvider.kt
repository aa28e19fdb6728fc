/*
 * Maps each route class name of the fix tariff flow to a function that rebuilds the typed path
 * from a back stack entry. Only the map path is registered.
 */
package ru.belnolor.fix.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import ru.belnolor.deli_compose.navigation.NavPathProvider

internal class FixTariffNavPathProvider : NavPathProvider<FixTariffNavPath>() {
    /**
     * Keys are the JVM class names, so they must match how the route types are named when entries
     * are created.
     */
    private val routes = mapOf(
        FixTariffNavPath.Map::class.java.name to { entry: NavBackStackEntry ->
            entry.toRoute<FixTariffNavPath.Map>()
        },
    )

    override val pathFactories: Map<String, (NavBackStackEntry) -> FixTariffNavPath>
        get() = routes
}
