/*
 * Passes each booking id straight to LongRentApi. The first two methods return the API result,
 * while loadBookingHistory returns Unit because its body is a block.
 */
package ru.belnolor.rents_long.domain.interactor.booking

import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long_api.domain.interactor.BookingDetailsInteractor

internal class BookingDetailsInteractorImpl(
    private val longRentApi: LongRentApi,
) : BookingDetailsInteractor {

    override suspend fun loadBookingDetails(bookingId: String) =
        longRentApi.getBookingDetails(bookingId)

    override suspend fun loadBookingStatus(bookingId: String) =
        longRentApi.payBooking(bookingId)

    override suspend fun loadBookingHistory(bookingId: String) {
        longRentApi.cancelBooking(bookingId)
    }
}
