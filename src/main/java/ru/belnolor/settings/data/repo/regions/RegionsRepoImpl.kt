/*
 * Loads regions from RegionsApi, maps them to Region entities and keeps the last list in an
 * in-memory cache.
 */
package ru.belnolor.settings.data.repo.regions

import ru.belnolor.settings.data.api.RegionsApi
import ru.belnolor.settings.data.mapper.RegionEntityMapper
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.repo.RegionsRepo
import ru.belnolor.util.domain.InMemoryCache

class RegionsRepoImpl(
    private val api: RegionsApi,
    private val mapper: RegionEntityMapper,
) : RegionsRepo {

    private val cache = InMemoryCache<List<Region>>()

    override suspend fun loadRegions(allowCache: Boolean): List<Region> {
        // The network is hit when caching is disallowed or the cache is null or empty, so an empty
        // result is fetched again on every call.
        return if (!allowCache || cache.value.isNullOrEmpty()) {
            val result = api.getRegions()
                .regions
                .map(mapper::toRegion)
            cache.value = result
            result
        } else {
            cache.value.orEmpty()
        }
    }

    override suspend fun getRegion(regionId: String) {
        api.changeRegion(regionId)
    }
}
