/*
 * Caches geo zones per loadable type in a StateFlow and fetches GeoJSON or point info from the
 * API, turning responses into domain objects through the mapper. refreshGeoZones shares one lazy
 * load job per type: it picks or creates the job under the mutex, then joins it after the lock is
 * released. The job then writes its result to the cache under the same mutex, and clearGeoZones
 * also takes that mutex. loadGeoZones only reads the cache and never calls the API.
 */
package ru.belnolor.geo_zones.data.repo

import android.os.SystemClock
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.geo_zones.data.api.GeoZonesApi
import ru.belnolor.geo_zones.data.dto.GeoZonesRequest
import ru.belnolor.geo_zones.data.mapper.GeoJsonFeatureMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.entity.toGeoZoneType
import ru.belnolor.geo_zones.domain.repo.GeoZonesRepo
import ru.belnolor.util.data.LatLon

class GeoZonesRepoImpl(
    private val api: GeoZonesApi,
    private val geoJsonMapper: GeoJsonFeatureMapper,
) : GeoZonesRepo {
    private val zoneState = MutableStateFlow<Map<GeoZoneLoadable, GeoZone>>(emptyMap())
    private val mutex = Mutex()
    /**
     * Holds the shared refresh job per type; it is read and written only while the mutex is held.
     */
    private val refreshJobs = mutableMapOf<GeoZoneLoadable, RefreshData>()
    override val zonesState: StateFlow<Map<GeoZoneLoadable, GeoZone>> = zoneState.asStateFlow()

    override suspend fun clearGeoZones(type: GeoZoneLoadable) {
        mutex.withLock {
            // Cancels the pending refresh for this type so it does not write the entry back after
            // removal.
            refreshJobs[type]?.job?.cancel()
            zoneState.removeFromCache(type)
        }
    }

    override suspend fun loadGeoZonesForRegion(
        type: GeoZoneLoadable,
        carId: String?,
        regionId: String?,
    ): GeoZone {
        // Goes straight to the API with the car and region filters and leaves the cache untouched.
        return loadGeoZone(type, carId, regionId)
    }

    override suspend fun refreshGeoZones(type: GeoZoneLoadable) = coroutineScope {
        mutex.withLock {
            var data = refreshJobs[type]
            if (data == null || data.isExpired()) {
                // A lazy job starts only when join is first called. Its write takes the mutex
                // again, so the join must happen after withLock returns; Mutex is not reentrant.
                data = RefreshData(launch(start = CoroutineStart.LAZY) {
                    loadGeoZoneAndUpdateCache(type)
                })
                refreshJobs[type] = data
            }

            // The lock block returns the job, and the join below runs without the lock, so
            // concurrent callers for one type wait on the same load.
            data.job
        }.join()
    }

    private suspend fun loadGeoZoneAndUpdateCache(type: GeoZoneLoadable) {
        val zone = loadGeoZone(type)
        mutex.withLock { zoneState.putToCache(type, zone) }
    }

    override suspend fun loadGeoZones(type: GeoZoneLoadable): GeoZone {
        // Reads the cache without the lock. A missing type gives an empty zone instead of a fetch.
        return zoneState.value[type] ?: createEmptyZone(type)
    }

    override suspend fun loadGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo {
        val request = GeoZonesRequest(
            coordinates = LatLonDto(location.lat, location.lon),
            carId = carId,
        )
        return geoJsonMapper.toZoneInfo(api.fetchZoneInfo(request))
    }

    private fun MutableStateFlow<Map<GeoZoneLoadable, GeoZone>>.putToCache(
        type: GeoZoneLoadable,
        geoZone: GeoZone,
    ) = updateState { this.put(type, geoZone) }

    private fun MutableStateFlow<Map<GeoZoneLoadable, GeoZone>>.removeFromCache(type: GeoZoneLoadable) {
        updateState { this.remove(type) }
    }

    // Applies the block to a copy of the current map and retries until the swap succeeds.
    private fun MutableStateFlow<Map<GeoZoneLoadable, GeoZone>>.updateState(
        block: MutableMap<GeoZoneLoadable, GeoZone>.() -> Unit
    ) {
        while (true) {
            val prevValue = this.value
            // Copies the map before the block changes it, so the old map seen by collectors is
            // never mutated.
            val nextValue = prevValue.toMutableMap().also(block)
            if (this.compareAndSet(prevValue, nextValue)) return
        }
    }

    private suspend fun loadGeoZone(
        type: GeoZoneLoadable,
        carId: String? = null,
        regionId: String? = null,
    ): GeoZone {
        val response = api.fetchGeoJson(
            type = type.typeId(),
            carId = carId,
            regionId = regionId,
        )
        return geoJsonMapper.toGeoZone(type.toGeoZoneType(), response)
    }

    /**
     * Gives the type identifier passed to fetchGeoJson.
     */
    private fun GeoZoneLoadable.typeId(): String = when (this) {
        GeoZoneType.Driving -> "driving"
        GeoZoneType.Paid -> "paidZones"
        GeoZoneType.Parking -> "parking"
    }

    private fun createEmptyZone(type: GeoZoneLoadable): GeoZone {
        return GeoZone(type.toGeoZoneType(), emptyList(), emptyList(), null, emptyList())
    }

    private data class RefreshData(val job: Job) {
        /**
         * The age is measured with uptimeMillis from the moment this record is created under the
         * lock.
         */
        private val createdAt: Long = SystemClock.uptimeMillis()

        fun isExpired(): Boolean {
            return SystemClock.uptimeMillis() - createdAt > 5000 && job.isActive
        }
    }
}
