/*
 * Builds CarDetailsInteractor.Data by fetching a car's details and its booking prices at the same
 * time, keeping only the price from the latter.
 */
package ru.belnolor.rents_long.domain.interactor.car_details

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.belnolor.rents_long.data.repository.booking.BookingRepository
import ru.belnolor.rents_long.data.repository.car_details.CarDetailsRepository
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.booking.BookingPrices
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor

internal class CarDetailsInteractorImpl(
    private val carDetailsRepository: CarDetailsRepository,
    private val bookingRepository: BookingRepository
) : CarDetailsInteractor {

    override suspend fun loadData(
        carId: Int,
        regionCode: String,
        dateTimePeriod: DateTimePeriod?
    ): CarDetailsInteractor.Data = coroutineScope {

        // coroutineScope waits for both children; if either fetch throws, the other is cancelled
        // and the exception leaves loadData.
        val carDetailsAsync = async {
            carDetailsRepository.getCarDetails(carId, regionCode)
        }

        val bookingPricesAsync = async {
            bookingRepository.fetchBookingPrices(carId, regionCode, dateTimePeriod)
        }

        // awaitAll returns results in argument order under a common supertype, so index 0 holds
        // the details and index 1 the prices, each cast back to its type.
        val results = awaitAll(carDetailsAsync, bookingPricesAsync)
        val carDetailsInfo = results[0] as CarDetails
        val bookingPrices = results[1] as BookingPrices

        CarDetailsInteractor.Data(
            carDetailsInfo,
            bookingPrices.price
        )
    }
}
