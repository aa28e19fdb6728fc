package ru.belnolor.car.domain.interactor

import ru.belnolor.rent.domain.entity.RentMutateOrder

/**
 * Starts a rent and checks the Bluetooth it may need.
 */
interface RentStartInteractor {

    /**
     * Начинает аренду
     *
     * @param mutateOrder данные для старта аренды
     */
    suspend fun startRent(mutateOrder: RentMutateOrder)

    /**
     * Проверяет, что Bluetooth включен и разрешения выданы, иначе бросает BleException
     */
    fun checkBle()
}
