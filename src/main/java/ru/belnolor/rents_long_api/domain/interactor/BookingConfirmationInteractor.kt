/*
 * Declares the suspending steps of booking confirmation: loading details for a car, tariff, period
 * and delivery point, creating the booking from confirm data, and applying a promo code.
 */
package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails
import ru.belnolor.rents_long_api.domain.entity.booking.CreateBookingStatus
import ru.belnolor.rents_long_api.domain.entity.booking.PromoActivationInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

/**
 * Loads the booking confirmation, creates the booking and applies promo codes.
 */
interface BookingConfirmationInteractor {
    suspend fun loadConfirmation(
        carId: Int,
        regionCode: String,
        tariffId: Tariff.Id,
        dateTimePeriod: DateTimePeriod,
        deliveryLocation: LatLon,
    ): BookingConfirmationDetails

    /**
     * Its argument type is nested in BookingConfirmationDetails, the result type of
     * loadConfirmation.
     */
    suspend fun confirmBooking(confirmData: BookingConfirmationDetails.ConfirmData): CreateBookingStatus

    /**
     * Takes only the code string, with no booking or car id.
     */
    suspend fun applyPromoCode(promoCode: String): PromoActivationInfo
}
