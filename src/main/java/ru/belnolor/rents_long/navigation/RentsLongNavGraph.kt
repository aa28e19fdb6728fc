/*
 * Builds the Compose navigation host for the rents_long screens, with one typed destination per
 * RentsLongNavPath subtype and a fade transition between them. The handler given to invoke is
 * stored in a private field inside the NavHost builder before any destination is registered. Each
 * registration and each screen's action callback then reads that handler back through
 * requireNavigationHandler. Routes that carry a screen-data object register a matching NavType in
 * their typeMap, so toRoute can rebuild that object from the back stack entry.
 */
package ru.belnolor.rents_long.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.toRoute
import ru.belnolor.rents_long.ui.address.SelectAddressScreen
import ru.belnolor.rents_long.ui.address.SelectAddressUiData
import ru.belnolor.rents_long.ui.bookings.BookingConfirmationScreenScreen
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
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData
import ru.belnolor.rents_long.domain.entity.CalendarScreenData
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.domain.entity.SearchScreenData
import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData
import ru.belnolor.rents_long.domain.entity.TariffsScreenData
import ru.belnolor.rents_long.navigation.utils.BookingConfirmationScreenDataNavType
import ru.belnolor.rents_long.navigation.utils.CalendarScreenDataNavType
import ru.belnolor.rents_long.navigation.utils.CarDetailsScreenDataNavType
import ru.belnolor.rents_long.navigation.utils.SearchScreenDataNavType
import ru.belnolor.rents_long.navigation.utils.SelectAddressScreenDataNavType
import ru.belnolor.rents_long.navigation.utils.TariffsScreenDataNavType

/**
 * As a singleton, its handler field is shared by every caller, so a later invoke with a different
 * handler replaces the one that earlier destinations will see.
 */
object RentsLongNavGraph {

    /**
     * Null until the first NavHost builder lambda runs; requireNavigationHandler guards every
     * read.
     */
    private var navigationHandler: RentsLongNavigationHandler? = null

    @Composable
    operator fun invoke(
        startDestination: RentsLongNavPath,
        navigationHandler: RentsLongNavigationHandler
    ) {
        NavHost(
            navController = navigationHandler.navController,
            startDestination = startDestination,
            enterTransition = { fadeIn(animationSpec = tween()) },
            exitTransition = { fadeOut(animationSpec = tween()) }
        ) {
            // Must stay ahead of the registration calls below, because each of them calls
            // requireNavigationHandler and would throw while this field is still null.
            this@RentsLongNavGraph.navigationHandler = navigationHandler

            main()
            search()
            calendar()
            car()
            tariffs()
            selectAddress()
            bookingHistory()
            bookingDetails()
            bookingConfirmation()
        }
    }

    /**
     * Throws IllegalStateException with a fixed message when invoke has not yet stored a handler,
     * instead of returning null.
     */
    private fun requireNavigationHandler(): RentsLongNavigationHandler {
        return navigationHandler ?: throw IllegalStateException(
            "Необходимо инициализировать navigationHandler"
        )
    }

    // Registers a destination through the handler that was set when the graph was built
    private inline fun <reified T : RentsLongNavPath> NavGraphBuilder.composableNavPath(
        typeMap: Map<KType, NavType<*>> = emptyMap(),
        noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) {
        // Inside with, the call below runs with the handler as an implicit receiver, so
        // registration goes through the handler rather than straight to the NavGraphBuilder.
        with(requireNavigationHandler()) {
            composableNavPath<T>(typeMap, content)
        }
    }

    private fun NavGraphBuilder.main() {
        composableNavPath<RentsLongNavPath.Main> {
            // The handler is looked up each time this destination composes, so the callback binds
            // to whichever handler is stored at that moment.
            RentsLongMainScreen(requireNavigationHandler()::handleMainAction)
        }
    }

    private fun NavGraphBuilder.search() {
        // Without the SearchScreenData entry in typeMap, the route's screen-data argument would
        // have no NavType for saving and restoring it.
        composableNavPath<RentsLongNavPath.Search>(
            typeMap = mapOf(
                typeOf<SearchScreenData>() to SearchScreenDataNavType()
            )
        ) {
            // toRoute decodes the argument with the NavType registered above and wraps it in the
            // UI data type before it reaches the screen.
            SearchScreen(
                data = SearchScreenUiData(it.toRoute<RentsLongNavPath.Search>().searchScreenData),
                onAction = requireNavigationHandler()::handleSearchAction,
            )
        }
    }

    private fun NavGraphBuilder.calendar() {
        composableNavPath<RentsLongNavPath.Calendar>(
            typeMap = mapOf(
                typeOf<CalendarScreenData>() to CalendarScreenDataNavType()
            )
        ) {
            // Unlike Search, this screen gets the whole decoded route rather than just its data
            // field.
            Calendar(it.toRoute<RentsLongNavPath.Calendar>(), requireNavigationHandler()::handleCalendarAction)
        }
    }

    private fun NavGraphBuilder.car() {
        composableNavPath<RentsLongNavPath.Car>(
            typeMap = mapOf(
                typeOf<CarDetailsScreenData>() to CarDetailsScreenDataNavType()
            )
        ) {
            // Receives the full Car route, whose CarDetailsScreenData is decoded through
            // CarDetailsScreenDataNavType.
            CarDetailsScreen(it.toRoute<RentsLongNavPath.Car>(), requireNavigationHandler()::handleCarDetailsAction)
        }
    }

    private fun NavGraphBuilder.tariffs() {
        composableNavPath<RentsLongNavPath.Tariffs>(
            typeMap = mapOf(
                typeOf<TariffsScreenData>() to TariffsScreenDataNavType()
            )
        ) {
            TariffsScreen(
                data = TariffsUiData(it.toRoute<RentsLongNavPath.Tariffs>().tariffsScreenData),
                onAction = requireNavigationHandler()::handleTariffsAction,
            )
        }
    }

    private fun NavGraphBuilder.selectAddress() {
        composableNavPath<RentsLongNavPath.SelectAddress>(
            typeMap = mapOf(
                typeOf<SelectAddressScreenData>() to SelectAddressScreenDataNavType()
            )
        ) {
            // Its callback parameter is named actionConsumer rather than onAction, but it still
            // routes to the handler.
            SelectAddressScreen(
                data = SelectAddressUiData(it.toRoute<RentsLongNavPath.SelectAddress>().screenData),
                actionConsumer = requireNavigationHandler()::handleSelectAddressAction,
            )
        }
    }

    private fun NavGraphBuilder.bookingHistory() {
        // No typeMap is passed, so this route is expected to carry no custom-typed arguments.
        composableNavPath<RentsLongNavPath.BookingHistory> {
            MyBookingsScreen(requireNavigationHandler()::handleMyBookingsAction)
        }
    }

    private fun NavGraphBuilder.bookingDetails() {
        composableNavPath<RentsLongNavPath.BookingDetailsScreen> {
            // The route's rideId is passed on as the screen's orderId.
            DetailsScreen(
                orderId = it.toRoute<RentsLongNavPath.BookingDetailsScreen>().rideId,
                onNavigationAction = requireNavigationHandler()::handleDetailsAction,
            )
        }
    }

    private fun NavGraphBuilder.bookingConfirmation() {
        composableNavPath<RentsLongNavPath.BookingConfirmation>(
            typeMap = mapOf(
                typeOf<BookingConfirmationScreenData>() to BookingConfirmationScreenDataNavType()
            )
        ) {
            // This is the last destination registered; its screen data is decoded through
            // BookingConfirmationScreenDataNavType from the typeMap above.
            BookingConfirmationScreenScreen(
                data = BookingConfirmationUiData(it.toRoute<RentsLongNavPath.BookingConfirmation>().screenData),
                onAction = requireNavigationHandler()::handleBookingConfirmationAction,
            )
        }
    }
}
