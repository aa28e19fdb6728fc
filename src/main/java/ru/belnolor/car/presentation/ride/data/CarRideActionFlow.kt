package ru.belnolor.car.presentation.ride.data

sealed interface CarRideActionFlow {

    // Flow for parking
    object Park : CarRideActionFlow

    // End rent action
    object RentStop : CarRideActionFlow

    /**
     * Flow for resuming the ride after parking.
     */
    object RideAfterPark : CarRideActionFlow
}
