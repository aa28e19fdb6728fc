/*
 * Removes one route from the map. The background job stored under the route's name is cancelled,
 * and every entry for that route is dropped from the objects payload. The cleared route type is
 * then published as a pair of the route and null.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class HideRouteEffect(
    private val carRouteTypePublisher: CarRouteTypePublisher,
    private val jobsHolder: JobsHolder
) : MapEffect<MapIntent.HideRoute> {

    override fun apply(
        intent: MapIntent.HideRoute,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        val route: RouteId = intent.routeId

        // The jobs holder is keyed by the route's name string.
        jobsHolder.cancel(route.name)

        val payload = objectsPayloadIn()
        // Routes are pairs destructured by their first component. Every entry whose route differs
        // is kept. If the route is absent, an unchanged list is still emitted.
        val modifiedRoutes = payload
            .routes
            .filter { (mapRoute, _) -> mapRoute != route }

        val modifiedPayload = payload.copy(
            routes = modifiedRoutes,
        )
        objectsPayloadOut(modifiedPayload)
        // Pairing the route with null publishes that the route no longer has a type.
        carRouteTypePublisher.setRouteType(route to null)
    }
}
