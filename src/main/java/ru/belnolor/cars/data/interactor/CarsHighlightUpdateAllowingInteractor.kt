/*
 * Holds one Boolean flag, initially false, that says whether highlight updates are allowed; this
 * one object is both the setter side and the getter side of the flag.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateAllowingObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateAllowingPublisher

internal class CarsHighlightUpdateAllowingInteractor :
    CarsHighlightUpdateAllowingPublisher,
    CarsHighlightUpdateAllowingObserver {

    private val stateFlow by lazy { createStateFlow() }

    private fun createStateFlow() = MutableStateFlow(false)

    /**
     * Reads the current value without suspending.
     */
    override fun isHighlightUpdateAllowed() = stateFlow.value

    override fun setHighlightUpdateAllowed(allowed: Boolean) {
        stateFlow.value = allowed
    }
}
