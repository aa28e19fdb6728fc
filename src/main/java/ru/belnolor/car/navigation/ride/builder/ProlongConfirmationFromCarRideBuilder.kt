/*
 * Builds the prolong confirmation Fragment that CarRideRouterImpl places through replaceFragment.
 */
package ru.belnolor.car.navigation.ride.builder

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams

interface ProlongConfirmationFromCarRideBuilder {

    fun build(params: ProlongConfirmationStartParams): Fragment
}
