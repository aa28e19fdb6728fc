/*
 * Loads rent filters from the long-rent API and stores each fresh result in an injected in-memory
 * cache. getCachedFilters reads from that cache without a network call.
 */
package ru.belnolor.rents_long.data.repository.filter

import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long_api.domain.entity.filter.Filters
import ru.belnolor.util.domain.InMemoryCache

internal class FilterRepository(
    private val longRentApi: LongRentApi,
    private val cache: InMemoryCache<Filters>
) {

    suspend fun getActualFilters(): Filters {
        val filters = longRentApi.getRentInfoFilters()
        // Reached only when the request succeeds, so a failing request leaves the previous cached
        // filters intact.
        cache.value = filters
        return filters
    }

    fun getCachedFilters(): Filters? {
        return cache.value
    }
}
