/*
 * Registers one factory per RentsLongNavPath subtype, keyed by class name, so the base provider
 * can rebuild a typed path from a back stack entry.
 */
package ru.belnolor.rents_long.navigation

import androidx.navigation.NavBackStackEntry
import ru.belnolor.deli_compose.navigation.NavPathProvider

/**
 * Keys use Class.getName, so nested path types appear in binary form with a dollar sign. A subtype
 * missing from the map gets no factory here, and each factory object returns exactly the subtype
 * its key names.
 */
class RentsLongNavPathProvider : NavPathProvider<RentsLongNavPath>() {

    // Path class name -> factory that builds the path from a back stack entry
    override val pathFactories: Map<String, (NavBackStackEntry) -> RentsLongNavPath> = mapOf(
        RentsLongNavPath.Main::class.java.name to MainNavPathFactory,
        RentsLongNavPath.Search::class.java.name to SearchNavPathFactory,
        RentsLongNavPath.Calendar::class.java.name to CalendarNavPathFactory,
        RentsLongNavPath.Car::class.java.name to CarNavPathFactory,
        RentsLongNavPath.BookingHistory::class.java.name to BookingHistoryNavPathFactory,
        RentsLongNavPath.BookingDetailsScreen::class.java.name to BookingDetailsScreenNavPathFactory,
        RentsLongNavPath.Tariffs::class.java.name to TariffsNavPathFactory,
        RentsLongNavPath.SelectAddress::class.java.name to SelectAddressNavPathFactory,
        RentsLongNavPath.BookingConfirmation::class.java.name to BookingConfirmationNavPathFactory
    )
}
