/*
 * Serializable payload whose nested data object holds the list of fuel stations, typed as
 * PayloadData so it fits wherever that base type is expected.
 */
package ru.belnolor.fuel_station.data.network.api.response.payload

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.payload.PayloadData
import ru.belnolor.fuel_station.domain.entity.FuelStation

@Serializable
internal data class FuelStationsPayload(
    val data: FuelStations
) : PayloadData() {

    @Serializable
    data class FuelStations(
        val items: List<FuelStation>
    )
}
