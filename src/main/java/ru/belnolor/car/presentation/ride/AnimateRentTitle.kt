/*
 * Picks which waiting animation the rent title manager starts for a ride action flow.
 */
package ru.belnolor.car.presentation.ride

import ru.belnolor.car.presentation.ride.data.CarRideActionFlow

internal suspend fun CarRideViewModel.animateRentTitle(flow: CarRideActionFlow) {
    when (flow) {
        // Each flow value starts exactly one wait state.
        CarRideActionFlow.Park -> rentTitleManager.startWaitParking()
        CarRideActionFlow.RideAfterPark -> rentTitleManager.startWaitOpening()
        CarRideActionFlow.RentStop -> rentTitleManager.startWaitStopping()
    }
}
