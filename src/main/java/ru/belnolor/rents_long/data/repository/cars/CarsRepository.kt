/*
 * Searches car configurations through the long-rent API and caches the last result in one of two
 * slots, chosen by whether the query had dates. Each search overwrites its slot. getCachedCars
 * picks a slot by the same test on its own params, so it can return results for another region or
 * other dates.
 */
package ru.belnolor.rents_long.data.repository.cars

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.domain.entity.CarData
import ru.belnolor.rents_long.domain.entity.CarsQueryParams
import ru.belnolor.rents_long_api.domain.entity.search.CarConfigurations

internal class CarsRepository(private val longRentApi: LongRentApi) {

    private var defaultCarData: CarData? = null
    private var alternateCarData: CarData? = null

    /**
     * Guards both slots, so a write in getActualCarList and a read in getCachedCars never
     * interleave.
     */
    private val mutex = Mutex()

    suspend fun getActualCarList(params: CarsQueryParams): CarConfigurations {
        val carConfigurations = longRentApi.searchCarConfigurations(
            params.regionCode,
            params.startDate,
            params.endDate
        )

        val carData = CarData(params, carConfigurations)

        // Searches without dates are cached apart from dated ones
        mutex.withLock {
            if (carData.carParams.hasNoDates()) {
                alternateCarData = carData
            } else {
                defaultCarData = carData
            }
        }

        return carConfigurations
    }

    /**
     * Returns null until a search of the same kind has finished. For example, params without dates
     * read whatever the last dateless search stored.
     */
    suspend fun getCachedCars(params: CarsQueryParams) = mutex.withLock {
        when {
            params.hasNoDates() -> alternateCarData?.carConfigurations
            else -> defaultCarData?.carConfigurations
        }
    }
}
