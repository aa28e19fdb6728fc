/*
 * Builds the booking confirmation fragment that MaasRouter puts into the host for a booking path.
 */
package ru.belnolor.maas.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams

interface BookingConfirmationFromMaasBuilder {

    fun createFragment(params: BookingConfirmationStartParams): Fragment
}
