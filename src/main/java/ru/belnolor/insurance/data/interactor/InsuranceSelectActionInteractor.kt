/*
 * Relays action ids from publisher to observers through one shared flow that has no replay.
 */
package ru.belnolor.insurance.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.insurance.domain.interactor.InsuranceSelectActionObserver

class InsuranceSelectActionInteractor :
    InsuranceSelectActionObserver,
    InsuranceSelectActionPublisher {

    private val actions = MutableSharedFlow<String>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observeActions(): Flow<String> = actions

    override fun publish(actionId: String) {
        // The unbounded extra buffer lets tryEmit succeed even with slow collectors, but ids
        // published while nobody collects are dropped.
        actions.tryEmit(actionId)
    }

}
