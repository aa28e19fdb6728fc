/*
 * Creates the booking confirmation fragment for four navigation contracts, from the fix, car,
 * transit zones and maas modules. A single override serves all four, so each caller gets the same
 * screen built from the start parameters it passes.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.info.builder.BookingConfirmationFromCarFragmentBuilder
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.confirmation_booking.ui.BookingConfirmationFragment
import ru.belnolor.fix.navigation.builder.BookingConfirmationFromFixFragmentBuilder
import ru.belnolor.maas.navigation.BookingConfirmationFromMaasBuilder
import ru.belnolor.transit.navigation.builder.BookingConfirmationFromTransitZonesFragmentBuilder

class BookingConfirmationFragmentBuilder :
    BookingConfirmationFromFixFragmentBuilder,
    BookingConfirmationFromCarFragmentBuilder,
    BookingConfirmationFromTransitZonesFragmentBuilder,
    BookingConfirmationFromMaasBuilder {

    /**
     * Uses the fragment's createFragment factory with the parameters unchanged.
     */
    override fun createFragment(params: BookingConfirmationStartParams): Fragment {
        return BookingConfirmationFragment.createFragment(params)
    }
}
