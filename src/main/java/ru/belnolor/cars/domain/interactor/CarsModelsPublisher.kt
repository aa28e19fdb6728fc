package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ModelId

/**
 * Takes the models map; clear() resets it.
 */
interface CarsModelsPublisher {
    fun publishModels(models: Map<ModelId, CarModel>)
    fun clear()
}
