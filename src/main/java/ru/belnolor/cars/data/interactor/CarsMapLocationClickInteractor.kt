/*
 * Provides click events as a Unit shared flow, created on first use and returned to observers.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.cars.domain.interactor.CarsMapLocationClickObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationClickPublisher

class CarsMapLocationClickInteractor : CarsMapLocationClickObserver, CarsMapLocationClickPublisher {

    private val clicks by lazy { createClickFlow() }

    override fun observeLocationClicks(): Flow<Unit> {
        return clicks
    }

    /**
     * There is no replay, so a click emitted while no one collects is never seen by later
     * subscribers. The Int.MAX_VALUE extra buffer keeps emitters from waiting on slow collectors.
     */
    private fun createClickFlow() = MutableSharedFlow<Unit>(extraBufferCapacity = Int.MAX_VALUE)

}
