/*
 * Suspending contract for running a car action by its id and for mutating or finishing a rent
 * order.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.rent.domain.entity.RentMutateOrder

interface CarActionsRepo {
    suspend fun performAction(actionId: String)
    suspend fun mutateOrder(order: RentMutateOrder)
    suspend fun finishOrder(order: RentMutateOrder)
}
