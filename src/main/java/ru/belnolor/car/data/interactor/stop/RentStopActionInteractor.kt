/*
 * Passes stop actions through one shared flow from publisher to observers, without suspending the
 * sender.
 */
package ru.belnolor.car.data.interactor.stop

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.common.domain.entity.UiBlockAction

class RentStopActionInteractor(
    private val publisher: MutableSharedFlow<UiBlockAction>
) : RentStopActionPublisher, RentStopActionObserver {

    override fun observeStopActions(): Flow<UiBlockAction> {
        return publisher
    }

    override fun publishStopAction(uiBlockAction: UiBlockAction) {
        // tryEmit never suspends, and its Boolean result is ignored, so an action the flow cannot
        // take at once is dropped.
        publisher.tryEmit(uiBlockAction)
    }
}
