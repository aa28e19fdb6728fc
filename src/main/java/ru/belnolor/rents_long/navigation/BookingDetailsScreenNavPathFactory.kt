/*
 * Singleton factory that rebuilds a BookingDetailsScreen path when the provider receives its back
 * stack entry.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object BookingDetailsScreenNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.BookingDetailsScreen {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.BookingDetailsScreen {
        // The arguments come from the entry and are decoded by toRoute.
        return entry.toRoute<RentsLongNavPath.BookingDetailsScreen>()
    }
}
