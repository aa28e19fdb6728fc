/*
 * Holds the composable content lambdas for the destinations of the long-term rental navigation
 * graph. Each lambda gets the destination's back stack entry. Where the screen needs arguments, it
 * rebuilds the typed RentsLongNavPath route with toRoute and passes that route's data to the
 * screen, either wrapped in the screen's UI data class or as-is. Every screen receives a bound
 * method reference on RentsLongNavGraph.navigationHandler as its action callback. That reference
 * is taken inside the lambda body, so the handler held at composition time is the one that
 * receives the actions.
 */
package ru.belnolor.rents_long.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.rents_long.ui.address.SelectAddressUiData
import ru.belnolor.rents_long.ui.address.selectAddressScreen
import ru.belnolor.rents_long.ui.bookings.BookingConfirmationScreen
import ru.belnolor.rents_long.ui.bookings.BookingConfirmationUiData
import ru.belnolor.rents_long.ui.calendar.Calendar
import ru.belnolor.rents_long.ui.car_details.CarDetailsScreen
import ru.belnolor.rents_long.ui.main.RentsLongMainScreen
import ru.belnolor.rents_long.ui.mybookings.MyBookingsScreen
import ru.belnolor.rents_long.ui.mybookingsdetails.DetailsScreen
import ru.belnolor.rents_long.ui.search.SearchScreen
import ru.belnolor.rents_long.ui.search.SearchScreenUiData
import ru.belnolor.rents_long.ui.tariffs.TariffsScreen
import ru.belnolor.rents_long.ui.tariffs.TariffsUiData

/**
 * Stored as vals in objects, so each destination lambda is created once and reused rather than
 * rebuilt with every graph.
 */
object ComposableSingletons {
    // Destination contents of the long-term rental navigation graph, each forwarding screen actions to the navigation handler
    object RentsLongNavGraphKt {
        /**
         * The main screen reads no route arguments, so the back stack entry goes unused.
         */
        val composeMainScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            RentsLongMainScreen(RentsLongNavGraph.navigationHandler::onMainScreenActionClick)
        }

        /**
         * toRoute decodes the entry's arguments by the Search type, so this lambda must be
         * registered for a destination declared with that route.
         */
        val composeSearchScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val searchScreenPath = navBackStackEntry.toRoute<RentsLongNavPath.Search>()
            SearchScreen(
                data = SearchScreenUiData(
                    searchScreenData = searchScreenPath.searchScreenData
                ),
                onAction = RentsLongNavGraph.navigationHandler::onSearchScreenActionClick
            )
        }

        val composeBookingConfirmationScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val bookingConfirmationPath = navBackStackEntry.toRoute<RentsLongNavPath.BookingConfirmation>()
            BookingConfirmationScreen(
                data = BookingConfirmationUiData(bookingConfirmationPath.screenData),
                onAction = RentsLongNavGraph.navigationHandler::onBookingConfirmationScreenAction
            )
        }

        /**
         * Only the ride id travels through the route, so the details screen gets an identifier
         * rather than the booking data.
         */
        val composeBookingDetailsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val bookingRoute = navBackStackEntry.toRoute<RentsLongNavPath.BookingDetailsScreen>()
            DetailsScreen(
                rideId = bookingRoute.rideId,
                onAction = RentsLongNavGraph.navigationHandler::onBookingDetailsScreenAction
            )
        }
        /**
         * Calendar takes the whole decoded route instead of a UI data wrapper, so it sees every
         * field of RentsLongNavPath.Calendar.
         */
        val composeCalendarScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val bookingRoute = navBackStackEntry.toRoute<RentsLongNavPath.Calendar>()
            Calendar(
                bookingNavPath = bookingRoute,
                onAction = RentsLongNavGraph.navigationHandler::onCalendarActionClick
            )
        }

        val composeTariffsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val tariffsScreenPath = navBackStackEntry.toRoute<RentsLongNavPath.Tariffs>()
            TariffsScreen(
                data = TariffsUiData(tariffsScreenPath.tariffsScreenData),
                onAction = RentsLongNavGraph.navigationHandler::onTariffsScreenAction
            )
        }

        /**
         * The UI data is passed positionally here, while the action callback is named.
         */
        val composeSelectAddressScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val selectAddressPath = navBackStackEntry.toRoute<RentsLongNavPath.SelectAddress>()
            selectAddressScreen(
                SelectAddressUiData(
                    screenData = selectAddressPath.screenData
                ),
                onAction = RentsLongNavGraph.navigationHandler::onSelectAddressScreenAction
            )
        }

        /**
         * Like the main screen, this destination takes no route arguments.
         */
        val composeMyBookingsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            MyBookingsScreen(onAction = RentsLongNavGraph.navigationHandler::onMyBookingsScreenAction)
        }

        /**
         * The full RentsLongNavPath.Car route is handed to the screen unchanged.
         */
        val composeCarDetailsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
            val carRoute = navBackStackEntry.toRoute<RentsLongNavPath.Car>()
            CarDetailsScreen(carRoute, onAction = RentsLongNavGraph.navigationHandler::onCarDetailsScreenActionClick)
        }
    }
}
