/*
 * Pairs the current rent, which may be null, with the gas station data state.
 */
package ru.belnolor.gas_stations.presentation.refueling

import ru.belnolor.gas_stations.presentation.data.GasStationDataState
import ru.belnolor.rent.domain.entity.Rent

data class RefuelingViewPayload(
    val currentRent: Rent?,
    val dataState: GasStationDataState
)
