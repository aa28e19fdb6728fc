/*
 * Wraps LongRentApi for booking confirmation: loading the confirmation for a car, tariff, period
 * and delivery point, creating the booking from confirmed data, and activating a promo code. Each
 * method builds its request from the arguments and returns the API result as is. No state is kept
 * between calls, so they may be made in any order.
 */
package ru.belnolor.rents_long.domain.interactor.booking

import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.network.api.request.BookingConfirmationRequest
import ru.belnolor.rents_long.data.network.api.request.PromoActivationRequest
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.rents_long_api.domain.interactor.BookingConfirmationInteractor

internal class BookingConfirmationInteractorImpl(
    private val longRentApi: LongRentApi,
) : BookingConfirmationInteractor {

    override suspend fun loadConfirmation(
        carId: Int,
        regionCode: String,
        tariffId: Tariff.Id,
        dateTimePeriod: DateTimePeriod,
        deliveryLocation: LatLon
    ) = with(longRentApi) {
        // All five arguments go into one BookingConfirmationRequest, passed through unchanged.
        confirmBooking(
            request = BookingConfirmationRequest(
                carId = carId,
                regionCode = regionCode,
                tariffId = tariffId,
                dateTimePeriod = dateTimePeriod,
                deliveryLocation = deliveryLocation,
            )
        )
    }

    override suspend fun confirmBooking(confirmData: BookingConfirmationDetails.ConfirmData) =
        longRentApi.createBooking(confirmData)

    override suspend fun applyPromoCode(promoCode: String) = with(longRentApi) {
        // The code is wrapped in PromoActivationRequest, and nothing here checks for an empty
        // code.
        activatePromo(
            promoRequest = PromoActivationRequest(
                promoCode = promoCode,
            )
        )
    }
}
