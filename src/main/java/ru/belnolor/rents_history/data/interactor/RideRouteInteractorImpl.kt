/*
 * Loads the route of one rental from the API and turns it into a path with the route mapper.
 */
package ru.belnolor.rents_history.data.interactor

import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.mapper.RideRouteDtoMapper
import ru.belnolor.rents_history_api.data.RideRouteInteractor

internal class RideRouteInteractorImpl(
    private val routeInteractorApi: RentHistoryApi,
    private val routeDtoMapper: RideRouteDtoMapper
) : RideRouteInteractor {
    /**
     * This is a plain let rather than ?.let, so a null reply or a null route still reaches the
     * mapper as null.
     */
    override suspend fun getRoutePath(rentId: String, dateAt: String?) =
        routeInteractorApi.getRoute(rentId, dateAt)
            ?.route.let(routeDtoMapper::map)
}
