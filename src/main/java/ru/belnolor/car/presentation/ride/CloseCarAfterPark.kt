/*
 * Delegates closing the car after parking, with the order and location, to the park interactor.
 */
package ru.belnolor.car.presentation.ride

import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.util.data.LatLon

internal suspend fun CarRideViewModel.closeCarAfterPark(
    rentMutateOrder: RentMutateOrder,
    location: LatLon,
) {
    carParkInteractor.closeCar(rentMutateOrder, location)
}
