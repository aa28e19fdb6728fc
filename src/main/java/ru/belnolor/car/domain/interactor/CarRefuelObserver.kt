package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Наблюдатель события заправки автомобиля.
 */
interface CarRefuelObserver {

    /**
     * Unit carries no data, only the fact that a refuel happened.
     */
    fun observe(): Flow<Unit>
}
