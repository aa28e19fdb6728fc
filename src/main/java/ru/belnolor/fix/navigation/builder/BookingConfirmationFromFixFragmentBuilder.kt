/*
 * Single-method factory turning booking confirmation start params into a Fragment; usable as a
 * lambda.
 */
package ru.belnolor.fix.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams

@Deprecated("")
fun interface BookingConfirmationFromFixFragmentBuilder {
    fun createFragment(params: BookingConfirmationStartParams): Fragment
}
