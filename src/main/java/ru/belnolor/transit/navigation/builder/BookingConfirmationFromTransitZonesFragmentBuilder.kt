/*
 * Creates the booking confirmation fragment shown when the transit zones router handles
 * CarBooking.
 */
package ru.belnolor.transit.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams

interface BookingConfirmationFromTransitZonesFragmentBuilder {

    fun createFragment(params: BookingConfirmationStartParams): Fragment
}
