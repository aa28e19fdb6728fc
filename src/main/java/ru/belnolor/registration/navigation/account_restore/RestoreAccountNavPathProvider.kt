/*
 * Maps each restore-account route's Java class name to a lambda that rebuilds that typed route
 * from a NavBackStackEntry with toRoute.
 */
package ru.belnolor.registration.navigation.account_restore

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.deli_compose.navigation.NavPathProvider

internal class RestoreAccountNavPathProvider : NavPathProvider<RestoreAccountNavPath>() {
    /**
     * Only DocumentNumber and Confirmation have keys here, so an entry for any other route type
     * finds no factory in this map.
     */
    override val pathFactories = mapOf<String, (NavBackStackEntry) -> RestoreAccountNavPath>(
        RestoreAccountNavPath.DocumentNumber::class.java.name to { entry -> entry.toRoute<RestoreAccountNavPath.DocumentNumber>() },
        RestoreAccountNavPath.Confirmation::class.java.name to { entry -> entry.toRoute<RestoreAccountNavPath.Confirmation>() },
    )
}
