package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.Car

/**
 * Наблюдатель объекта [Car].
 */
interface CarInfoShowObserver {

    fun observe(): Flow<Car?>

    /**
     * Returns the shown car (null when none) straight away, without suspending.
     */
    fun get(): Car?
}
