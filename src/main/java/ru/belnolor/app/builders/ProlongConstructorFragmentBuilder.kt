/*
 * Supplies the prolong constructor fragment to the car ride module's navigation contract, handing
 * the constructor start parameters to the fragment's newInstance factory unchanged.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.ride.builder.ProlongConstructorFromCarRideBuilder
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.constructor_prolong.ui.ProlongConstructorFragment

class ProlongConstructorFragmentBuilder : ProlongConstructorFromCarRideBuilder {

    override fun build(params: ProlongConstructorStartParams): Fragment {
        return ProlongConstructorFragment.newInstance(params)
    }
}
