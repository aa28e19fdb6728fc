/*
 * Stateless factory that turns a back stack entry into the Tariffs path, decoding its arguments
 * with toRoute.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object TariffsNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.Tariffs {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.Tariffs {
        return entry.toRoute<RentsLongNavPath.Tariffs>()
    }
}
