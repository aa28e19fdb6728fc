/*
 * Builds the prolong confirmation fragment for the car ride contract, passing the confirmation
 * start parameters to the fragment's createFragment factory; each call to build invokes that
 * factory anew.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.ride.builder.ProlongConfirmationFromCarRideBuilder
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.confirmation_prolong.ui.ProlongConfirmationFragment

class ProlongConfirmationFragmentBuilder : ProlongConfirmationFromCarRideBuilder {

    override fun build(params: ProlongConfirmationStartParams): Fragment {
        return ProlongConfirmationFragment.createFragment(params)
    }
}
