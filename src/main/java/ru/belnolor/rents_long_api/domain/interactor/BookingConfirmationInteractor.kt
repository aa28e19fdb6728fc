package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails

/**
 * Suspend methods return Unit, so results reach callers some other way than the return value.
 */
interface BookingConfirmationInteractor {
    suspend fun loadConfirmation(
        carId: Int,
        regionCode: String,
        tariffId: String,
        dateTimePeriod: DateTimePeriod,
        deliveryLocation: LatLon,
    )

    /**
     * Takes the confirm data from BookingConfirmationDetails.
     */
    suspend fun confirmBooking(confirmData: BookingConfirmationDetails.ConfirmData)

    /**
     * Failure may surface as PromoCodeNotAppliedError.
     */
    suspend fun applyPromoCode(promoCode: String)
}
