/*
 * Fetches rent info from the network API and stores each fresh result in an in-memory cache, so
 * later reads can get it without a network call.
 */
package ru.belnolor.rents_long.data.repository.rent_info

import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long_api.domain.entity.rent_info.RentInfo
import ru.belnolor.util.domain.InMemoryCache

internal class RentInfoRepository(
    private val api: LongRentApi,
    private val cache: InMemoryCache<RentInfo>,
) {

    suspend fun getActualRentInfo(): RentInfo {
        val info = api.getRentInfo()
        // The cache is written only after the API call returns, so a failed request leaves the
        // previous cached value in place.
        cache.value = info
        return info
    }

    /**
     * Returns null when nothing has been stored in the cache yet.
     */
    fun getCachedRentInfo(): RentInfo? = cache.value
}
