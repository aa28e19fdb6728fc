/*
 * Drives the route effects by hand: each effect's apply gets the test's payload getters and
 * setters plus sinks that collect emitted intents and view commands, and the test asserts on
 * those. The rent comes from a MutableStateFlow behind a RentObserver, so setting its value drives
 * the trigger effect. CarRouteTypeInteractor and JobsHolder are shared across effects, so the
 * start effect's job can be cancelled by the stop effect, and route types set in one step are read
 * in later steps. Everything runs on Dispatchers.Unconfined, so each effect's results are visible
 * as soon as the call returns.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.cars.data.interactor.CarRouteTypeInteractor
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.Location
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The user-to-car route on the cars map: a booking starts it, the end of the booking stops and
 * hides it, the loaded route frames the camera; pending route types and loaded routes are kept
 * apart under their route ids.
 */
class RouteEffectsTest {

    /**
     * All three dispatchers are Unconfined, so the effects' coroutines start on the calling
     * thread.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }
    /**
     * With Unconfined, collectors in this scope react to each new rent value inside the assignment
     * itself.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val rents = MutableStateFlow<Rent?>(null)
    /**
     * Every member reads the same flow; isRentActive is true for any non-null rent.
     */
    private val rentObserver = object : RentObserver {
        override val rentFlow = rents
        override suspend fun fetchCurrentRent() = rents.value
        override fun getCurrentRent() = rents.value
        override fun isRentActive() = rents.value != null
        override fun getLastRent() = rents.value
    }
    private val routes = CarRouteTypeInteractor()
    /**
     * Shared by start and stop effects, so a stop can cancel the job a start saved.
     */
    private val jobs = JobsHolder()

    /**
     * Replaced whole by effects through the setter passed in run.
     */
    private var objects = CarsObjectsViewPayload(
        grandLocation = true, allowLocation = true, camera = null, zones = emptyMap(),
        gasStations = emptyMap(), carsHighlights = emptyMap(), pois = emptyMap(), bottomPadding = 0,
        navigationMode = NavigationMode.Disabled, routes = emptyMap(), allowClicks = true,
        allowPoi = true, preparedForCarsShow = true, freeCarsMode = FreeCarsMode.NotAllowed,
    )
    private var controls = CarsControlsViewPayload.createDefault()
    private val intents = mutableListOf<MapIntent>()
    private val commands = mutableListOf<CarsViewCommand>()

    /**
     * Passes the getters, setters and sinks in the order apply takes them: objects, controls,
     * their setters, then command and intent sinks.
     */
    private fun <T : MapIntent> MapEffect<T>.run(intent: T) = apply(
        intent, scope, dispatchers, { objects }, { controls }, { objects = it }, { controls = it },
        { commands += it }, { intents += it },
    )

    private val header = RentHeader("", "", null, null)
    private val car = Car(
        id = "c1",
        location = Location(LatLon(55.75, 37.61), "", 0f),
        style = CarStyle(),
        model = CarModel(),
        source = CarSource.Rent,
    )

    private fun rent(state: RentState) = Rent(
        id = "r1", car = car, state = state, refuel = null, destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    /**
     * Ends at the car's location, 55.75, 37.61.
     */
    private val walk = RouteData(
        points = listOf(LatLon(55.70, 37.60), LatLon(55.75, 37.61)),
        center = null, duration = 300, distance = 400f,
    )
    private val toStation = RouteData(points = listOf(LatLon(55.75, 37.61)), null, 600, 2500f)

    @Test
    fun `a booking starts the walking route to the car, its end stops and hides it`() {
        // The flow holds null at this point, so the start collects null first and emits the stop
        // and hide intents at once.
        StartObserveTriggerRouteEffect(rentObserver, jobs).run(MapIntent.StartObserveTriggerRoute)
        // no rent yet: nothing to walk to
        assertEquals(listOf(MapIntent.StopObserveRoute, MapIntent.HideRoute(RouteId.USER_TO_CAR)), intents)

        intents.clear()
        // A booking for car c1 yields exactly one start intent with that car's id.
        rents.value = rent(RentState.Book(header, null, emptyList(), emptyList()))
        assertEquals(listOf(MapIntent.StartObserveRoute(CarId("c1"))), intents)

        // the same booking again (a rent refresh) does not restart the route
        rents.value = rent(RentState.Book(header, null, emptyList(), listOf()))
        // Still only the single start intent from the first booking.
        assertEquals(1, intents.size)

        intents.clear()
        rents.value = null
        // The same two intents as with no rent at the start.
        assertEquals(listOf(MapIntent.StopObserveRoute, MapIntent.HideRoute(RouteId.USER_TO_CAR)), intents)

        // stopping the trigger (on pause) cancels the observation
        StopObserveTriggerRouteEffect(jobs).run(MapIntent.StopObserveTriggerRoute)
        intents.clear()
        // After the stop, a new booking emits nothing, showing the collecting job was cancelled.
        rents.value = rent(RentState.Book(header, null, emptyList(), emptyList()))
        assertTrue(intents.isEmpty())
        scope.cancel()
    }

    @Test
    fun `pending and loaded routes stay apart, hiding one route keeps the other`() {
        // The pending type and the loaded route share the id USER_TO_CAR but sit in separate maps.
        routes.setPendingRouteType(RouteId.USER_TO_CAR to CarsMapRouteType.UserToCar(CarId("c1")))
        routes.setRouteType(RouteId.USER_TO_CAR to walk)
        routes.setRouteType(RouteId.CAR_TO_GAS_STATION to toStation)
        objects = objects.copy(routes = mapOf(RouteId.USER_TO_CAR to walk, RouteId.CAR_TO_GAS_STATION to toStation))

        // the requested route type and the loaded route are read from their own maps
        assertEquals(CarsMapRouteType.UserToCar(CarId("c1")), routes.getRouteTypes()[RouteId.USER_TO_CAR])
        assertEquals(walk, routes.getLastRouteTypes()[RouteId.USER_TO_CAR])

        // the loaded walking route frames the camera, with the bearing asked for
        MoveToFocussedBoundLocationEffect(rentObserver, routes)
            .run(MapIntent.MoveToFocussedBoundLocation(bearing = 0.0))
        // Exactly one command, the map move.
        val move = commands.single() as CarsViewCommand.MoveMap
        // The route's two points become the coordinates the map must show.
        assertEquals(walk.points.map { DGisCoordinates(it.lat, it.lon) }, move.coordinates)
        assertEquals(0.0, move.bearing)

        HideRouteEffect(routes, jobs).run(MapIntent.HideRoute(RouteId.USER_TO_CAR))
        // Stopping the observation clears the pending route type as well.
        StopObserveCarRouteEffect(routes, jobs).run(MapIntent.StopObserveRoute)

        // Only the gas station route stays on the map.
        assertEquals(mapOf(RouteId.CAR_TO_GAS_STATION to toStation), objects.routes)
        assertNull(routes.getLastRouteTypes()[RouteId.USER_TO_CAR])
        assertNull(routes.getRouteTypes()[RouteId.USER_TO_CAR])
        assertEquals(toStation, routes.getLastRouteTypes()[RouteId.CAR_TO_GAS_STATION])

        // without a route or a rent, the camera falls back to the user's location
        commands.clear()
        // Default bearing; with neither a route nor a rent, no command is sent and one intent asks
        // for the user's location instead.
        MoveToFocussedBoundLocationEffect(rentObserver, routes).run(MapIntent.MoveToFocussedBoundLocation())
        assertTrue(commands.isEmpty())
        // Compared by class only, so its arguments are not checked.
        assertEquals(MapIntent.MoveToUserLocation::class, intents.single()::class)
    }
}
