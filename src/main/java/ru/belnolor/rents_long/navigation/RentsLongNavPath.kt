/*
 * Declares the navigation destinations for this package's screens, each marked serializable so it
 * and any screen data it carries can be encoded.
 */
package ru.belnolor.rents_long.navigation

import kotlinx.serialization.Serializable
import ru.belnolor.deli_compose.navigation.NavigationPath
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData
import ru.belnolor.rents_long.domain.entity.CalendarScreenData
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.domain.entity.SearchScreenData
import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData
import ru.belnolor.rents_long.domain.entity.TariffsScreenData

/**
 * Being sealed, its implementations are limited to this module and package, so a when over it can
 * be exhaustive without an else branch.
 */
sealed interface RentsLongNavPath : NavigationPath {
    /**
     * Destinations without arguments are data objects, so each has one instance.
     */
    @Serializable
    data object Main : RentsLongNavPath

    @Serializable
    data object BookingHistory : RentsLongNavPath

    /**
     * Data classes compare by value, so two paths with the same rideId are equal.
     */
    @Serializable
    data class BookingDetailsScreen(val rideId: String) : RentsLongNavPath

    /**
     * The screen data types carried here must themselves be serializable, or the class will not
     * compile.
     */
    @Serializable
    data class Search(val searchScreenData: SearchScreenData) : RentsLongNavPath

    @Serializable
    data class Calendar(val calendarScreenData: CalendarScreenData) : RentsLongNavPath

    @Serializable
    data class BookingConfirmation(
        val screenData: BookingConfirmationScreenData
    ) : RentsLongNavPath

    @Serializable
    data class SelectAddress(val screenData: SelectAddressScreenData) : RentsLongNavPath

    @Serializable
    data class Car(val screenData: CarDetailsScreenData) : RentsLongNavPath

    @Serializable
    data class Tariffs(val tariffsScreenData: TariffsScreenData) : RentsLongNavPath
}
