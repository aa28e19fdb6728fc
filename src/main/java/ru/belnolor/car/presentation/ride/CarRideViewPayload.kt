/*
 * Data class holding rent-stop parameters, photo requirement flags and the last stop action. The
 * paused choice and the action flow are optional and default to null when omitted.
 */
package ru.belnolor.car.presentation.ride

import ru.belnolor.car.domain.entity.rent.StopRentParams
import ru.belnolor.car.presentation.ride.data.CarRideActionFlow
import ru.belnolor.common.domain.entity.UiBlockAction

data class CarRideViewPayload(
        val stopRentParams: StopRentParams,
        val shouldEndRent: Boolean,
        val isPhotoRequired: Boolean,
        val allowSkipPhotos: Boolean,
        val lastRentStopAction: UiBlockAction.Ok?,
        val pausedAction: PausedAction? = null,
        val rideActionFlow: CarRideActionFlow? = null
) {
    enum class PausedAction {
        END_RENT, RESUME_RIDE, PARK_CAR
    }
}
