/*
 * Ends the rent for the given order through the rent-end interactor, always with reason RIDE.
 */
package ru.belnolor.car.presentation.ride

import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason

private suspend fun CarRideViewModel.`endRentCoroutine`(order: RentEndOrder) {
    rentEndInteractor.endRent(order, RentEndReason.RIDE)
}
