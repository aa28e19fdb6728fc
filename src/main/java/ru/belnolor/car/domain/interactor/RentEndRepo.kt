/*
 * Suspending contract that ends a rent for a given end order and end reason.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason

interface RentEndRepo {
    suspend fun endRent(
        order: RentEndOrder,
        reason: RentEndReason
    )
}
