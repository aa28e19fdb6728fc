/*
 * Maps each route's class name to a function that rebuilds the typed route from a
 * NavBackStackEntry, and hands that map to the base provider through pathFactories.
 */
package ru.belnolor.search_car.navigation.photo

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.deli_compose.navigation.NavPathProvider

internal class SearchCarByPhotoNavPathProvider : NavPathProvider<SearchCarByPhotoNavPath>() {

    // Route class name -> factory restoring the route from a back stack entry
    private val factories: Map<String, (NavBackStackEntry) -> SearchCarByPhotoNavPath> = mapOf(
        SearchCarByPhotoNavPath.Root::class.java.name to { entry: NavBackStackEntry ->
            entry.toRoute<SearchCarByPhotoNavPath.Root>()
        },
        SearchCarByPhotoNavPath.ProblemsScreen::class.java.name to { entry: NavBackStackEntry ->
            entry.toRoute<SearchCarByPhotoNavPath.ProblemsScreen>()
        },
    )

    /**
     * Returns the same map on every read, because factories is built once per provider.
     */
    override val pathFactories: Map<String, (NavBackStackEntry) -> SearchCarByPhotoNavPath>
        get() = factories
}
