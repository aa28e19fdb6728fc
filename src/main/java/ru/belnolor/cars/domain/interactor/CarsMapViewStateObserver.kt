/*
 * Interface exposing the nullable car map view state as a flow.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.presentation.CarsMapStateViewState

interface CarsMapViewStateObserver {

    fun observeViewState(): Flow<CarsMapStateViewState?>
}
