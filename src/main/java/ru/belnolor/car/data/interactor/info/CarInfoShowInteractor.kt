/*
 * Keeps the current car, or null, in one state flow shared by the publisher and observer sides.
 * Publishing null clears it, and an equal car is not re-emitted.
 */
package ru.belnolor.car.data.interactor.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.car.domain.interactor.CarInfoShowObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.cars.domain.entity.Car

class CarInfoShowInteractor(
    private val publisher: MutableStateFlow<Car?>
) : CarInfoShowPublisher, CarInfoShowObserver {

    override fun get(): Car? {
        return publisher.value
    }

    override fun publish(car: Car?) {
        publisher.value = car
    }

    override fun observe(): Flow<Car?> {
        return publisher
    }
}
