package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ModelId

/**
 * Car models keyed by model id; an empty map means none are held.
 */
interface CarsModelsObserver {
    fun observeModels(): Flow<Map<ModelId, CarModel>>
    fun get(): Map<ModelId, CarModel>
}
