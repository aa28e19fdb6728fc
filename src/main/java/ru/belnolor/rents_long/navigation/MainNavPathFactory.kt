/*
 * Stateless factory that restores the Main path from its back stack entry's arguments.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object MainNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.Main {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.Main {
        return entry.toRoute<RentsLongNavPath.Main>()
    }
}
