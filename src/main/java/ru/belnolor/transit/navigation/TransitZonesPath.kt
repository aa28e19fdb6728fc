/*
 * Paths the transit zones router accepts: Up goes back, CarBooking carries booking-confirmation
 * params.
 */
package ru.belnolor.transit.navigation

import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams

sealed class TransitZonesPath {
    object Up : TransitZonesPath()
    data class CarBooking(val params: BookingConfirmationStartParams) : TransitZonesPath()
}
