/*
 * Bundles the station, the loading state, the route text and the rent. The station and the rent
 * may each be null.
 */
package ru.belnolor.gas_stations.presentation.gas_station

import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.presentation.data.GasStationDataState
import ru.belnolor.rent.domain.entity.Rent

data class GasStationViewPayload(

        val gasStation: GasStation?,

        val dataState: GasStationDataState,

        val routeText: String,

        val sendEventOnNextRouteShow: Boolean,

        val rent: Rent?
)
