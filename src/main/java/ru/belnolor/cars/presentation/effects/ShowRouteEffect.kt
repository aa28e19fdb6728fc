/*
 * Loads a route for a ShowRoute intent in a background coroutine, then hands the result to both
 * the route type publisher and the objects payload, keyed by the route type's id. Once the route
 * is in the payload, it may send a MoveMap command over the route points. Whether it does depends
 * on the intent's bound flag, the free cars mode and which cars are highlighted and selected. The
 * loading job is registered in the jobs holder under the route id's name, so each route type gets
 * its own key.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.data.interactor.RouteInteractor
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn

internal class ShowRouteEffect(
    private val routeInteractor: RouteInteractor,
    private val carRouteTypePublisher: CarRouteTypePublisher,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val carFocusObserver: CarFocusObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.ShowRoute> {

    override fun apply(
        intent: MapIntent.ShowRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        val routeType = intent.params.type

        // All of the loading, publishing and map moving happen inside this launched coroutine, so
        // apply itself returns before the route is known.
        val routeLoadingJob = coroutineScope.launchWithStrategy {
            val from = intent.params.origin
            val to = intent.params.destination
            val routeData = routeInteractor.getRoute(
                origin = from,
                destination = to,
                routeType = routeType
            )
            // The publisher receives the same route id and data pair that is added to the
            // payload's routes just below.
            carRouteTypePublisher.setRouteType(routeType.routeId to routeData)
            // The payload is read only after getRoute returns, so the copy is based on the current
            // state rather than the state at the time of the intent.
            objectsPayloadIn().let { objectsPayload ->
                objectsPayloadOut(
                    objectsPayload.copy(
                        routes = objectsPayload.routes + (routeType.routeId to routeData)
                    )
                )
            }

            val freeCarsMode = freeCarsModeObserver.get()
            val highlightedCarId = carFocusObserver.getHighlightedCarId()
            val selectedCarId = carFocusObserver.getSelectedCarId()
            val isFreeCarsModeEnabled = freeCarsMode.isIn(
                FreeCarsMode.On,
                FreeCarsMode.AwaitingOn
            )
            // A car counts as focused only in free cars mode, and only when a highlighted car and
            // a selected car both exist and are different cars.
            val isCarFocused = isFreeCarsModeEnabled &&
                    (highlightedCarId != null && selectedCarId != null && highlightedCarId != selectedCarId)
            // For example, bound = true with the mode Off moves the map. Bound = true with the
            // mode On, highlighted A and selected B also moves it. Highlighted A with selected A,
            // or either one null, leaves the map still. Bound = false never moves it.
            if (intent.params.bound && (!isFreeCarsModeEnabled || isCarFocused)) {
                val coordinates = routeData.points
                    .map(LatLon::toDGisCoordinates)
                commandsOut(
                    listOf(CarsViewCommand.MoveMap(coordinates, animate = true))
                )
            }

        }
        // The key is derived from the route type, so jobs for different route types are stored
        // under different keys.
        routeLoadingJob.registerJob(
            key = routeType.routeId.name,
            jobsHolder = jobsHolder
        )
    }
}
