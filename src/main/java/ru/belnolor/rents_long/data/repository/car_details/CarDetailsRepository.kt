/*
 * Fetches the details of one car configuration in a region from the long-rent API, passing both
 * arguments through unchanged.
 */
package ru.belnolor.rents_long.data.repository.car_details

import ru.belnolor.rents_long.data.network.api.LongRentApi

internal class CarDetailsRepository(private val longRentApi: LongRentApi) {

    suspend fun getCarDetails(configurationId: Int, regionCode: String) =
        longRentApi.getCarConfigurationDetails(
            configurationId,
            regionCode
        )
}
