package ru.belnolor.car.domain.interactor

import ru.belnolor.rent.domain.entity.RentMutateOrder

/**
 * Starts a rent and can cancel a start that is still in progress.
 */
interface RentStartInteractor {

    /**
     * Начинает аренду
     *
     * @param mutateOrder данные для старта аренды
     */
    suspend fun startRent(mutateOrder: RentMutateOrder)

    /**
     * Отменяет процесс старта аренды
     */
    fun cancelStart()
}
