package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId

/**
 * Stream of the loaded cars keyed by car id.
 */
interface CarsObserver {

    fun observeCars(): Flow<Map<CarId, Car>>
}
