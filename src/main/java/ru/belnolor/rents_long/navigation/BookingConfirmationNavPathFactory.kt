package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.a

/**
 * Stateless singleton used as the factory function for the BookingConfirmation key in
 * RentsLongNavPathProvider.
 */
object BookingConfirmationNavPathFactory : (NavBackStackEntry) -> RentsLongNavPath.BookingConfirmation {

    override fun invoke(entry: NavBackStackEntry): RentsLongNavPath.BookingConfirmation {
        return entry.a(RentsLongNavPath.BookingConfirmation::class)
    }
}
