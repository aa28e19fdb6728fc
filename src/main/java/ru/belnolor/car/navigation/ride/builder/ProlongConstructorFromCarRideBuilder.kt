/*
 * Builds the prolong constructor Fragment that CarRideRouterImpl places through replaceFragment.
 */
package ru.belnolor.car.navigation.ride.builder

import androidx.fragment.app.Fragment
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams

interface ProlongConstructorFromCarRideBuilder {

    fun build(params: ProlongConstructorStartParams): Fragment
}
