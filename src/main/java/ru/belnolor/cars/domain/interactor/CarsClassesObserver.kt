package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarId

interface CarsClassesObserver {
    /**
     * The flow can emit null. The getter returns a map that is not null.
     */
    fun observeClasses(): Flow<Map<CarId, String>?>
    fun get(): Map<CarId, String>
}
