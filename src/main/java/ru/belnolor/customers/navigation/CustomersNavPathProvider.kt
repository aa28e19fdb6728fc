/*
 * Maps each route class's Java class name to a function that rebuilds the typed path from a
 * back-stack entry with toRoute; SignInMosRu is the only entry.
 */
package ru.belnolor.customers.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.deli_compose.navigation.NavPathProvider

class CustomersNavPathProvider : NavPathProvider<CustomersNavPath>() {

    override val pathFactories: Map<String, (NavBackStackEntry) -> CustomersNavPath> =
        mapOf(
            CustomersNavPath.SignInMosRu::class.java.name to { navBackStackEntry ->
                navBackStackEntry.toRoute<CustomersNavPath.SignInMosRu>()
            },
        )
}
