/*
 * Interface exposing car map actions as a coroutine Flow stream.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarsMapAction

interface CarsMapActionsObserver {

    fun observeActions(): Flow<CarsMapAction>
}
