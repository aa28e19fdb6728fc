/*
 * Delegates stopping the rent for the given order to the park interactor.
 */
package ru.belnolor.car.presentation.ride

import ru.belnolor.rent.domain.entity.RentMutateOrder

internal suspend fun CarRideViewModel.stopRentAfterResume(
    rentMutateOrder: RentMutateOrder,
) {
    carParkInteractor.stopRent(rentMutateOrder)
}
