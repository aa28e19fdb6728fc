/*
 * Lists the places the MaaS screen can ask to go: booking confirmation or rating info, each with
 * its start params, or leaving the screen.
 */
package ru.belnolor.maas.navigation

import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

sealed class MaasPath {

    data class Booking(val params: BookingConfirmationStartParams) : MaasPath()

    object Exit : MaasPath()

    data class RatingInfo(val params: RatingInfoStartParams) : MaasPath()
}
