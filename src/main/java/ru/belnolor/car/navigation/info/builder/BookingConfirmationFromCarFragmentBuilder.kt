/*
 * Declares a contract that builds a Fragment from BookingConfirmationStartParams; the caller
 * decides where to place it.
 */
package ru.belnolor.car.navigation.info.builder

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams

interface BookingConfirmationFromCarFragmentBuilder {

    fun createFragment(params: BookingConfirmationStartParams): Fragment
}
