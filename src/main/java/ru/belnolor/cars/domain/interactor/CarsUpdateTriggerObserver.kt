/*
 * Interface exposing update triggers as a flow of Unit signals.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarsUpdateTriggerObserver {

    fun observeUpdateTrigger(): Flow<Unit>
}
