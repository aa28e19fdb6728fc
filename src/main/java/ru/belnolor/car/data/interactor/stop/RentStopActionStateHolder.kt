/*
 * Relays UI block actions from publishers to observers through a shared flow injected by the
 * caller, so that flow's buffer and replay settings decide delivery.
 */
package ru.belnolor.car.data.interactor.stop

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.common.domain.entity.UiBlockAction

internal class RentStopActionStateHolder(
    private val actions: MutableSharedFlow<UiBlockAction>
) : RentStopActionPublisher, RentStopActionObserver {

    override fun observeStopActions(): Flow<UiBlockAction> = actions

    override fun publishStopAction(action: UiBlockAction) {
        // tryEmit never suspends, so this can be called outside a coroutine. Whether an action
        // reaches a collector depends on the injected flow's buffer and its active subscribers.
        actions.tryEmit(action)
    }
}
