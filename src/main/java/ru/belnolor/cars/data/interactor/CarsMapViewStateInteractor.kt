/*
 * Holds the latest cars map view state in a state flow that starts at null. Collectors of
 * observeViewState see null until publishViewState runs. publishViewState accepts only non-null
 * states, so once a state is set the flow cannot return to null.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.CarsMapViewStateObserver
import ru.belnolor.cars.domain.interactor.CarsMapViewStatePublisher
import ru.belnolor.cars.presentation.CarsMapStateViewState

class CarsMapViewStateInteractor : CarsMapViewStateObserver, CarsMapViewStatePublisher {

    private val viewStateFlow by lazy { createViewStateFlow() }

    override fun observeViewState(): Flow<CarsMapStateViewState?> {
        return viewStateFlow
    }

    override fun publishViewState(state: CarsMapStateViewState) {
        // An equal state published again is conflated by StateFlow and reaches no collector.
        viewStateFlow.value = state
    }

    private fun createViewStateFlow() = MutableStateFlow<CarsMapStateViewState?>(null)

}
