/*
 * Requests booking prices for one car configuration in a region through the long-rent API.
 */
package ru.belnolor.rents_long.data.repository.booking

import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.network.api.request.BookingPricesRequest
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

internal class BookingRepository(private val longRentApi: LongRentApi) {

    /**
     * The period may be null and is passed through unchanged. The request takes region,
     * configuration and period in that order.
     */
    suspend fun fetchBookingPrices(
        configurationId: Int,
        regionCode: String,
        dateTimePeriod: DateTimePeriod?
    ) = longRentApi.getBookingPrices(
        BookingPricesRequest(
            regionCode,
            configurationId,
            dateTimePeriod
        )
    )
}
