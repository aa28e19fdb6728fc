package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Cars list stream, which may emit null.
 */
interface CarsObserver {

    fun observeCars(): Flow<List<*>?>
}
