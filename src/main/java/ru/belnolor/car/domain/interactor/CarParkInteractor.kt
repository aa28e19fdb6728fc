/*
 * Offers suspending stop-rent and close-car calls per order, and a plain non-suspending release
 * call.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.util.data.LatLon

interface CarParkInteractor {

    suspend fun stopRent(order: RentMutateOrder)

    suspend fun closeCar(
        order: RentMutateOrder,
        coordinates: LatLon? = null,
    )

    fun release()
}
