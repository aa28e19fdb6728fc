/*
 * Decodes a back stack entry into a Calendar path for the provider's factory map.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object CalendarNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.Calendar {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.Calendar {
        // The path is decoded as a typed route by toRoute.
        return entry.toRoute<RentsLongNavPath.Calendar>()
    }
}
