/*
 * Runs map commands against the map helper in arrival order through a concurrent queue. Every
 * enqueue may first drop queued commands, then drains the whole queue on the calling thread.
 */
package ru.belnolor.map_new.presentation

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import timber.log.Timber

internal class DeliMapController(
    private val mapHelper: DGisMapHelper,
) {
    private val commandQueue: Queue<DeliMapCommand> = ConcurrentLinkedQueue()

    /**
     * Synchronized so only one thread drains at a time, while other threads may still offer
     * commands that this loop will pick up.
     */
    @Synchronized
    private fun executeCommands() {
        Timber.d("executeCommands")
        do {
            val command: DeliMapCommand? = commandQueue.poll()
            command?.let(::executeCommand)
        } while (command != null)
    }

    private fun executeCommand(command: DeliMapCommand) {
        try {
            // A failing command is logged and skipped, so later queued commands still run.
            command.execute(mapHelper)
            Timber.d("Executed MapCommand $command")
        } catch (throwable: Throwable) {
            Timber.e(throwable, "Error occurred while executing MapCommand $command")
        }
    }

    fun enqueue(command: DeliMapCommand) {
        // Only when a command replaces its own kind are queued entries removed, namely those whose
        // replaces check accepts the new command.
        if (command.replaces(command)) {
            commandQueue.removeAll { queued -> queued.replaces(command) }
        }
        commandQueue.offer(command)

        executeCommands()
    }
}
