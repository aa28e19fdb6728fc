/*
 * Connects publish and observe through one hot shared flow: each published state goes into a
 * MutableSharedFlow, and observeState hands that flow to collectors.
 */
package ru.belnolor.debt.domain.state_holder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import ru.belnolor.debt.domain.entity.DebtsDialogState
import ru.belnolor.debt.domain.interactor.DebtsDialogStateObserver
import ru.belnolor.debt.domain.interactor.DebtsDialogStatePublisher

internal class DebtsDialogStateHolder : DebtsDialogStatePublisher, DebtsDialogStateObserver {

    /**
     * With no replay, collectors get only states published after they subscribe, and the unbounded
     * extra buffer means tryEmit never fails for lack of space.
     */
    private val stateFlow: MutableSharedFlow<DebtsDialogState> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    override fun observeState(): Flow<DebtsDialogState> = stateFlow

    override fun publish(state: DebtsDialogState) {
        stateFlow.tryEmit(state)
    }
}
