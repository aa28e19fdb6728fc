/*
 * Defines the read side of the map command stream, exposing commands as a flow.
 */
package ru.belnolor.map_new.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.map_new.domain.commands.DeliMapCommand

interface DeliMapCommandObserver {
    val commands: Flow<DeliMapCommand>
}
