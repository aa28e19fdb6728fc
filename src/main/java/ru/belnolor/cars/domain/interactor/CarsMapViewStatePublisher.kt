/*
 * Interface that publishes one non-null car map view state per call.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.presentation.CarsMapStateViewState

interface CarsMapViewStatePublisher {

    fun publishViewState(state: CarsMapStateViewState)
}
