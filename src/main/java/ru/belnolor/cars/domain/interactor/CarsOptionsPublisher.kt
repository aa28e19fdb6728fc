package ru.belnolor.cars.domain.interactor

/**
 * Accepts a nullable options map; clear() is a separate reset.
 */
interface CarsOptionsPublisher {
    fun publishOptions(options: Map<*, *>?)
    fun clear()
}
