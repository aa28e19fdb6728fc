package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarId

/**
 * Sets or clears the class strings keyed by car id.
 */
interface CarsClassesPublisher {
    fun setClasses(classes: Map<CarId, String>)
    fun clear()
}
