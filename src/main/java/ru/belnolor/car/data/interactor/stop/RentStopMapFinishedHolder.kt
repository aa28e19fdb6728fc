/*
 * Broadcasts stop-map finished events from publishers to observers through one lazily created
 * shared flow. The flow has no replay, so only collectors active at emission time receive an
 * event.
 */
package ru.belnolor.car.data.interactor.stop

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.entity.RentStopMapFinishedData
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedObserver
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedPublisher

internal class RentStopMapFinishedHolder : RentStopMapFinishedObserver, RentStopMapFinishedPublisher {

    private val sharedFlow: MutableSharedFlow<RentStopMapFinishedData> by lazy { createSharedFlow() }

    /**
     * The unbounded extra buffer means tryEmit always succeeds even with slow collectors, at the
     * cost of queueing undelivered events in memory.
     */
    private fun createSharedFlow() = MutableSharedFlow<RentStopMapFinishedData>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun observeFinished(): Flow<RentStopMapFinishedData> = sharedFlow

    override fun publishFinished(data: RentStopMapFinishedData) {
        sharedFlow.tryEmit(data)
    }
}
