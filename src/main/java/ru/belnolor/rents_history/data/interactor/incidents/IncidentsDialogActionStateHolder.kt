/*
 * Backs both the publisher and the observer interfaces with one shared flow, so an action
 * published in one place reaches every current collector of observe().
 */
package ru.belnolor.rents_history.data.interactor.incidents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class IncidentsDialogActionStateHolder : IncidentsDialogActionObserver, IncidentsDialogActionPublisher {

    /**
     * With replay 0 and an unbounded extra buffer, tryEmit never fails for lack of space. An
     * action published while nobody collects is lost, and late collectors see no earlier actions.
     */
    private val flow: MutableSharedFlow<IncidentsDialogAction> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun observe(): Flow<IncidentsDialogAction> {
        return flow
    }

    override fun publish(action: IncidentsDialogAction) {
        flow.tryEmit(action)
    }
}
