package ru.belnolor.cars.domain.interactor

/**
 * Takes a nullable models map; clear() is a separate reset.
 */
interface CarsModelsPublisher {
    fun publishModels(models: Map<*, *>?)
    fun clear()
}
