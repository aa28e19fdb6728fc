/*
 * Interface exposing location clicks as a flow of Unit signals.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarsMapLocationClickObserver {

    fun observeLocationClicks(): Flow<Unit>
}
