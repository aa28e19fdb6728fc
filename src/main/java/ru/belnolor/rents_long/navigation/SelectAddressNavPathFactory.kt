/*
 * Stateless factory that turns a back stack entry into the SelectAddress path, decoding its
 * arguments with toRoute.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object SelectAddressNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.SelectAddress {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.SelectAddress {
        return entry.toRoute<RentsLongNavPath.SelectAddress>()
    }
}
