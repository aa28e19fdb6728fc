/*
 * Booking confirmation screen that reuses the shared confirmation fragment, adds the booking
 * feature module to its modules, and is created through a factory that stores the start parameters
 * as arguments.
 */
package ru.belnolor.confirmation_booking.ui

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation.ui.ConfirmationFragment
import ru.belnolor.confirmation_booking.di.BookingConfirmationFeatureModule
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.navigation.toBundle

/**
 * Экран согласия и подтверждения бронирования.
 */
internal class BookingConfirmationFragment : ConfirmationFragment() {

    /**
     * Computed once during construction from the parent's module list, so the getter below returns
     * the same combined list each time.
     */
    private val items = super.modules + BookingConfirmationFeatureModule.createModule()

    override val modules get() = items

    companion object {

        fun createFragment(params: BookingConfirmationStartParams): Fragment {
            return BookingConfirmationFragment().apply {
                // Start params go into the arguments bundle, so Android restores them along with
                // the fragment.
                arguments = params.toBundle()
            }
        }

    }

}
