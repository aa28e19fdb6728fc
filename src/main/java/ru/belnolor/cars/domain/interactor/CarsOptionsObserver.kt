package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Options map stream with untyped entries, which may emit null.
 */
interface CarsOptionsObserver {

    fun observeOptions(): Flow<Map<*, *>?>
}
