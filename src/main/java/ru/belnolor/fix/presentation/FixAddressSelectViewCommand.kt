/*
 * One-off commands for the fix address screen: show or clear the fix area on the map, or open
 * booking with given parameters.
 */
package ru.belnolor.fix.presentation

import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.deli_dgis.data.DGisCircles

sealed class FixAddressSelectViewCommand {
    data class ShowFixArea(val area: DGisCircles) : FixAddressSelectViewCommand()
    data class ShowBooking(val params: BookingConfirmationStartParams) : FixAddressSelectViewCommand()
    object ClearFixArea : FixAddressSelectViewCommand()
}
