/*
 * Turns the raw station list response into domain GasStation objects keyed by their id, dropping
 * entries that cannot be placed on a map or identified.
 */
package ru.belnolor.gas_stations.data.mapper

import ru.belnolor.gas_stations.data.dto.GasStationsResponse
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.util.data.LatLon

class GasStationsDtoMapper {

    /**
     * A null items list gives an empty map. Duplicate ids keep the last entry, since each write
     * replaces the one before.
     */
    fun mapToGasStations(response: GasStationsResponse): Map<GasStationId, GasStation> {
        val stations = mutableMapOf<GasStationId, GasStation>()

        response.items?.forEach { dto ->
            val id = (dto.id ?: "").takeIf { it.isNotBlank() }?.let { GasStationId(value = it) }
            val lat = dto.lat
            val lon = dto.lon

            // Stations without coordinates or a non-blank id are skipped
            if (lat != null && lon != null && id != null) {
                // A missing name or address becomes an empty string, not a skipped station.
                stations[id] = GasStation(
                    id = id,
                    title = dto.name ?: "",
                    position = LatLon(lat = lat, lon = lon),
                    address = dto.address ?: "",
                    type = when (dto.type) {
                        // Exact, case-sensitive match: "e100" maps to E_100. "E100", null or any
                        // other value maps to OTHER.
                        TYPE_E100 -> GasStation.TYPE.E_100
                        else -> GasStation.TYPE.OTHER
                    },
                )
            }
        }
        return stations
    }

    private companion object {
        const val TYPE_E100 = "e100"
    }
}
