/*
 * Keeps the currently loaded car in a StateFlow that callers can read with get() or collect with
 * observe().
 */
package ru.belnolor.car.data.interactor.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.car.domain.interactor.CarInfoShowObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.cars.domain.entity.Car

class LoadedCarInfoStateHolder(
    private val stateFlow: MutableStateFlow<Car>,
) : CarInfoShowPublisher,
    CarInfoShowObserver {

    override fun observe(): Flow<Car> {
        return stateFlow
    }

    override fun publish(car: Car) {
        // StateFlow conflates values, so publishing a car equal to the current one wakes no
        // collectors.
        stateFlow.value = car
    }

    override fun get(): Car {
        return stateFlow.value
    }
}
