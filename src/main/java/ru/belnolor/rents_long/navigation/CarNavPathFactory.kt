/*
 * Stateless factory that restores a Car path from its back stack entry's arguments.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object CarNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.Car {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.Car {
        return entry.toRoute<RentsLongNavPath.Car>()
    }
}
