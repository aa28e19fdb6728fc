package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.a

/**
 * Stateless singleton used as the factory function for the SelectAddress key in
 * RentsLongNavPathProvider.
 */
object SelectAddressNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.SelectAddress {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.SelectAddress {
        return entry.a(RentsLongNavPath.SelectAddress::class)
    }
}
