package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Models map with untyped keys and values; null means none are held.
 */
interface CarsModelsObserver {
    fun observeModels(): Flow<Map<*, *>?>
    fun get(): Map<*, *>?
}
