/*
 * Declares a single suspending operation that ends a rent for an order, with a reason.
 */
package ru.belnolor.car.domain.repo

import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason

interface RentEndInteractor {
    suspend fun endRent(order: RentEndOrder, reason: RentEndReason)
}
