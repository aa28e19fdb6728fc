/*
 * Stateless factory that maps a back stack entry to the BookingHistory path.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object BookingHistoryNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.BookingHistory {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.BookingHistory {
        // toRoute reads the entry's arguments into BookingHistory's fields.
        return entry.toRoute<RentsLongNavPath.BookingHistory>()
    }
}
