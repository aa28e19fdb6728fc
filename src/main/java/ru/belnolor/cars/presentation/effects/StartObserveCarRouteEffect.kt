/*
 * Keeps a user-to-car route on the map up to date. It combines the car's position, the user's
 * location, the car-info stream and a periodic timer into (user, car) pairs. A pair passes only
 * when no user-to-car route is stored or that route's ends lie far from the pair. Each passing
 * pair is sent out as a ShowRoute intent, and the user-to-car route type is marked as pending.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.belnolor.car.domain.interactor.CarInfoShowObserver
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarRouteParams
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.timerFlow
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.distanceBetween
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarRouteEffect(
    private val userLocationInteractor: UserLocationInteractor,
    private val mapMediator: MapMediator,
    private val carInfoShowObserver: CarInfoShowObserver,
    private val carRouteTypePublisher: CarRouteTypePublisher,
    private val carRouteTypeObserver: CarRouteTypeObserver,
    private val jobsHolder: JobsHolder
) : MapEffect<MapIntent.StartObserveRoute> {

    override fun apply(
        intent: MapIntent.StartObserveRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        val carId = intent.carId
        // Null car updates are dropped, so the combined stream cannot start until the car is
        // known.
        val carInfoFlow = mapMediator.observeCar(carId.value).filterNotNull().map { it.location.latLon }
        val userLocationInfoFlow = userLocationInteractor.observeLocation().distinctUntilChanged()

        // Combine emits only after all four sources have emitted once, then again on any emission.
        // Each timer tick therefore re-checks the same positions. Identical consecutive pairs are
        // dropped only while the stored route still fits them, so a route that has not been built
        // yet is requested again on each tick.
        combine(
            carInfoFlow,
            userLocationInfoFlow,
            carInfoShowObserver.observe(),
            createPollingFlow()
        ) { carLatLon, userLatLon, carInfo, _ -> (userLatLon to carLatLon) }
            .onStart {
                // Emit the currently known positions right away
                val userLatLon = userLocationInteractor.getLastLocation()?.latLon
                // The initial pair is emitted only when both last-known positions exist; otherwise
                // the first pair waits for the combined sources.
                val carLatLon = mapMediator.getCar(carId.value)?.location?.latLon
                if (userLatLon != null && carLatLon != null) {
                    emit(userLatLon to carLatLon)
                }
            }
            .distinctUntilChanged { old, new -> old == new && !isOffRoute(new.first, new.second) }
            .filter { (userLatLon, carLatLon) ->
                isOffRoute(origin = userLatLon, destination = carLatLon)
            }
            .map { (userLatLon, carLatLon) ->
                createShowRoute(userLatLon, carLatLon, carId)
            }
            .onEach { showRoute ->
                intentsOut(listOf(showRoute))
                // The pending type is set after the intent is sent, pairing RouteId.USER_TO_CAR
                // with this car.
                carRouteTypePublisher.setPendingRouteType(
                    RouteId.USER_TO_CAR to CarsMapRouteType.UserToCar(carId)
                )
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob(key = "route_observe", jobsHolder = jobsHolder)
    }

    /**
     * Reads the last known route for RouteId.USER_TO_CAR and casts it to RouteData; a missing
     * entry gives null.
     */
    private fun getUserToCarRoute(): RouteData? =
        carRouteTypeObserver.getLastRouteTypes()[RouteId.USER_TO_CAR] as RouteData?

    private fun isOffRoute(origin: LatLon, destination: LatLon): Boolean {
        // Off route if current route is not built or is built far from current user-car route
        val routePoints = getUserToCarRoute()?.points.orEmpty()
        // The fallback coordinate matters only for an empty route, and an empty route is already
        // off route through the isEmpty check.
        val routeOrigin = routePoints.firstOrNull() ?: LatLon(.0, .0)
        val routeDestination = routePoints.lastOrNull() ?: LatLon(.0, .0)
        // Example: if the stored route starts at the user but the car has moved more than 50 from
        // the route's last point, the second check is true and the route is rebuilt.
        return isFarApart(routeOrigin, origin) ||
            isFarApart(currentPosition = routeDestination, newPosition = destination) ||
            routePoints.isEmpty()
    }

    /**
     * The threshold of 50 is in whatever unit distanceBetween returns.
     */
    private fun isFarApart(currentPosition: LatLon, newPosition: LatLon): Boolean =
        distanceBetween(currentPosition.lat, currentPosition.lon, newPosition.lat, newPosition.lon) > 50f

    /**
     * bound is true only when no user-to-car route is stored yet.
     */
    private fun createShowRoute(userLatLon: LatLon, carLatLon: LatLon, carId: CarId): MapIntent.ShowRoute =
        MapIntent.ShowRoute(
            CarRouteParams(
                type = CarsMapRouteType.UserToCar(carId),
                origin = userLatLon,
                destination = carLatLon,
                bound = getUserToCarRoute() == null
            )
        )

    /**
     * The timer's values are mapped to Unit, so only the tick itself matters to combine.
     */
    private fun createPollingFlow(): Flow<Unit> = timerFlow(ROUTE_POLLING_INTERVAL).map { }

    private companion object {
        private const val ROUTE_POLLING_INTERVAL = 15000L
    }
}
