/*
 * Load state plus current rent, from which RefuelCardViewModel derives its view state.
 */
package ru.belnolor.gas_stations.presentation.refuel_card

import ru.belnolor.gas_stations.presentation.data.GasStationDataState
import ru.belnolor.rent.domain.entity.Rent

data class RefuelCardViewPayload(
    val dataState: GasStationDataState,
    val rent: Rent?
)
