/*
 * Signals that the rent-pause map has finished, as Unit events with no replay. Only collectors
 * active when publishFinished() runs receive the signal.
 */
package ru.belnolor.car.data.interactor.pause

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedObserver
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedPublisher

class RentPauseMapFinishedStateHolder :
    RentPauseMapFinishedObserver,
    RentPauseMapFinishedPublisher {

    @get:JvmName("sharedFlowLazy")
    private val sharedFlow by lazy(::createSharedFlow)

    private fun getSharedFlow() = sharedFlow

    /**
     * With an unbounded buffer, tryEmit in publishFinished never fails because collectors are
     * busy.
     */
    private fun createSharedFlow() = MutableSharedFlow<Unit>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    override fun observeFinished(): Flow<Unit> {
        return getSharedFlow()
    }

    override fun publishFinished() {
        // If nobody is collecting, this Unit is discarded.
        getSharedFlow().tryEmit(Unit)
    }

}
