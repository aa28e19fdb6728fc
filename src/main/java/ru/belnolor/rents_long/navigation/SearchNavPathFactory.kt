/*
 * Stateless factory that turns a back stack entry into the Search path by decoding it with
 * toRoute.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object SearchNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.Search {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.Search {
        return entry.toRoute<RentsLongNavPath.Search>()
    }
}
