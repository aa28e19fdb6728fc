/*
 * Joins the publisher and observer roles around one shared event flow, so commands published here
 * reach every collector of commands. The exposed flow is read-only, so consumers cannot emit.
 */
package ru.belnolor.map_new.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.map_new.domain.commands.DeliMapCommand

class DeliMapCommandStateHolder : DeliMapCommandPublisher, DeliMapCommandObserver {

    private val commandFlow = createEventSharedFlow<DeliMapCommand>()

    override val commands: Flow<DeliMapCommand>
        get() = commandFlow.asSharedFlow()

    override fun publish(command: DeliMapCommand) {
        // tryEmit does not suspend, so publish can be called from non-coroutine code.
        commandFlow.tryEmit(command)
    }
}
