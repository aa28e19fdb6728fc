/*
 * Serves gas stations from an in-memory cache. When the cache has nothing usable, it fetches from
 * the API on the IO dispatcher, maps the DTOs and stores the result. clearCache empties the cache,
 * so the next read fetches again.
 */
package ru.belnolor.gas_stations.domain.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.gas_stations.data.api.GasStationApi
import ru.belnolor.gas_stations.data.mapper.GasStationsDtoMapper
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.util.domain.InMemoryCache

class GasStationsInteractorImpl(
    private val gasStationsApi: GasStationApi,
    private val gasStationsDtoMapper: GasStationsDtoMapper
) : GasStationsInteractor {

    private val cache = InMemoryCache<Map<GasStationId, GasStation>>()

    /**
     * A null or empty cached map counts as a miss, so an empty API result is refetched on every
     * call.
     */
    override suspend fun getGasStations(): Map<GasStationId, GasStation> = cache
        .get()
        ?.ifEmpty { null }
        ?: withContext(Dispatchers.IO) {
            gasStationsApi
                .getGasStations()
                .run(gasStationsDtoMapper::mapToGasStations)
                .also { cache.put(it) }
        }

    override fun clearCache() {
        // Stores an empty map rather than clearing to null; getGasStations treats the empty map as
        // a miss.
        cache.put(mapOf())
    }

    override suspend fun getGasStation(stationId: String): GasStation? {
        // Wraps the raw id in GasStationId and may trigger a network fetch; returns null when no
        // station matches.
        return getGasStations()[GasStationId(stationId)]
    }
}
