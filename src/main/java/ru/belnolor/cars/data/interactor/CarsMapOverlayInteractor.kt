/*
 * Holds one Boolean overlay flag in a state flow that starts false. publishOverlay sets it,
 * observeOverlay streams it, and get reads it without suspending.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.cars.domain.interactor.CarsMapOverlayPublisher

class CarsMapOverlayInteractor : CarsMapOverlayObserver, CarsMapOverlayPublisher {

    private val overlayFlow by lazy { createOverlayFlow() }

    override fun observeOverlay(): Flow<Boolean> {
        return overlayFlow
    }

    override fun publishOverlay(overlay: Boolean) {
        // Setting the same value twice emits only once, because StateFlow skips values equal to
        // the current one.
        overlayFlow.value = overlay
    }

    override fun get(): Boolean {
        return overlayFlow.value
    }

    private fun createOverlayFlow() = MutableStateFlow(false)

}
