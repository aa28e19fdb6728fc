package ru.belnolor.fuel_station.domain.interactor

import ru.belnolor.fuel_station.data.network.api.FuelStationsApi
import ru.belnolor.fuel_station.data.network.api.response.payload.FuelStationsPayload
import ru.belnolor.fuel_station.domain.entity.FuelStation

/**
 * Loads the fuel stations to show on the map; an answer without the stations payload gives none.
 */
class FuelsInteractor(
    private val api: FuelStationsApi,
) {

    suspend fun fetchFuels(): List<FuelStation> {
        val payload = api.getFuelStations().payload as? FuelStationsPayload
        return payload?.data?.items.orEmpty()
    }
}
