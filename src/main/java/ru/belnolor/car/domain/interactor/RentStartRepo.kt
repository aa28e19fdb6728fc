/*
 * Suspending contract that starts a rent from a rent mutate order.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.rent.domain.entity.RentMutateOrder

interface RentStartRepo {
    suspend fun startRent(mutateOrder: RentMutateOrder)
}
