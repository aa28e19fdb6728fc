/*
 * Singleton factory that the provider maps to BookingConfirmation paths.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

object BookingConfirmationNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.BookingConfirmation {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.BookingConfirmation {
        // toRoute decodes the entry's stored arguments back into the serializable route's fields.
        return entry.toRoute<RentsLongNavPath.BookingConfirmation>()
    }
}
