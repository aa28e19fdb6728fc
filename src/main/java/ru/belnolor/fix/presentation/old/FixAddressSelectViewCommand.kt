/*
 * Commands for the deprecated fix address screen: ClearFixArea carries no data, ShowFixArea
 * carries a DGisCircles area, and ShowBooking carries booking confirmation start parameters.
 */
package ru.belnolor.fix.presentation.old

import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.deli_dgis.data.DGisCircles

@Deprecated("")
sealed class FixAddressSelectViewCommand {

    object ClearFixArea : FixAddressSelectViewCommand()

    data class ShowFixArea(val area: DGisCircles) : FixAddressSelectViewCommand()

    data class ShowBooking(val params: BookingConfirmationStartParams) : FixAddressSelectViewCommand()

}
