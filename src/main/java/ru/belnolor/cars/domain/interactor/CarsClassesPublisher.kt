package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.ClassId

/**
 * Sets or clears the car classes keyed by class id.
 */
interface CarsClassesPublisher {
    fun setClasses(classes: Map<ClassId, CarClass>)
    fun clear()
}
