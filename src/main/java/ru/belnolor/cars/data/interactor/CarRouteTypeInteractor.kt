/*
 * Tracks the user-to-car and car-to-gas-station routes in two lazily created MutableStateFlow
 * maps: pending route types and loaded route data. Both setters copy the current map, replace one
 * entry and publish the copy. Only the loaded map is observable; the pending map is read through
 * getRouteTypes.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapRouteType
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.common.domain.entity.RouteData

internal typealias Routes = Map<RouteId, CarsMapRouteType?>

internal typealias LoadedRoutes = Map<RouteId, RouteData?>

internal class CarRouteTypeInteractor : CarRouteTypeObserver, CarRouteTypePublisher {

    private val routeTypeState by lazy { createRouteTypeState() }

    private val loadedRouteTypeState by lazy { createLoadedRouteTypeState() }

    @JvmName("routeTypeStateFlow")
    private fun getRouteTypeState(): MutableStateFlow<Routes> = routeTypeState

    @JvmName("loadedRouteTypeStateFlow")
    private fun getLoadedRouteTypeState(): MutableStateFlow<LoadedRoutes> = loadedRouteTypeState

    // Seeds both known routes with null, so each map starts with both keys present.
    private fun createRouteTypeState(): MutableStateFlow<Routes> {
        return MutableStateFlow(mapOf(RouteId.USER_TO_CAR to null, RouteId.CAR_TO_GAS_STATION to null))
    }

    private fun createLoadedRouteTypeState(): MutableStateFlow<LoadedRoutes> {
        return MutableStateFlow(mapOf(RouteId.USER_TO_CAR to null, RouteId.CAR_TO_GAS_STATION to null))
    }

    override fun getRouteTypes(): Routes = getRouteTypeState().value

    // Copying leaves the previous map untouched for collectors still holding it. Example:
    // {USER_TO_CAR=null, CAR_TO_GAS_STATION=null} plus (USER_TO_CAR, d) publishes {USER_TO_CAR=d,
    // CAR_TO_GAS_STATION=null}.
    override fun setRouteType(data: Pair<RouteId, RouteData?>) {
        val currentMap = buildMap {
            val actualMap = getLoadedRouteTypeState().value
            putAll(actualMap)
            put(data.first, data.second)
        }
        getLoadedRouteTypeState().value = currentMap
    }

    override fun observeRouteTypes(): Flow<LoadedRoutes> = getLoadedRouteTypeState()

    override fun getLastRouteTypes(): LoadedRoutes = getLoadedRouteTypeState().value

    // Same copy-and-replace as setRouteType, but on the pending map, which observeRouteTypes does
    // not emit.
    override fun setPendingRouteType(data: Pair<RouteId, CarsMapRouteType?>) {
        val currentMap = buildMap {
            val actualMap = getRouteTypeState().value
            putAll(actualMap)
            put(data.first, data.second)
        }
        getRouteTypeState().value = currentMap
    }

}
