/*
 * Keeps the latest map blocker in one nullable state flow, and the class acts as both its
 * publisher and its observer. The flow starts at null, which means nothing has been published yet.
 * After a Stop is stored, publishBlocker ignores every blocker except Start. isRunning and the
 * private isStopped both read the stored value through get.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.interactor.CarsMapBlockersObserver
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher

@Deprecated("")
class CarsMapBlockersInteractor : CarsMapBlockersPublisher, CarsMapBlockersObserver {

    /**
     * `by lazy` uses Kotlin's default synchronized mode, so concurrent first calls all share a
     * single flow.
     */
    private val stateFlow by lazy { createStateFlow() }

    override fun observeBlockers(): Flow<CarsMapBlocker?> {
        return stateFlow
    }

    override fun publishBlocker(blocker: CarsMapBlocker) {
        // Once stopped, only a Start blocker may change the state again
        if (blocker != CarsMapBlocker.Start && isStopped()) return

        stateFlow.value = blocker
    }

    override fun get(): CarsMapBlocker? {
        return stateFlow.value
    }

    override fun isRunning(): Boolean {
        val state = get()
        // A null value means nothing was ever published, so it counts as not running, the same as
        // Stop.
        return state != null && state != CarsMapBlocker.Stop
    }

    private fun isStopped(): Boolean {
        return get() == CarsMapBlocker.Stop
    }

    private fun createStateFlow() = MutableStateFlow<CarsMapBlocker?>(null)

}
