/*
 * Drives rent refreshes between start and stop. start enables scheduled updates, publishes once
 * and republishes on each trigger signal, all inside its own scope on the main dispatcher. stop
 * disables updates and cancels that scope.
 */
package ru.belnolor.rent.domain.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class RentUpdater(
    private val triggerObserver: RentUpdateTriggerObserver,
    private val schedulerPublisher: RentUpdateSchedulerPublisher,
    private val rentPublisher: RentPublisher,
    private val dispatchers: DispatchersProvider
) {

    private var scope: CoroutineScope? = null

    /**
     * SupervisorJob keeps one failing child from cancelling the other.
     */
    private fun createScope(): CoroutineScope =
        CoroutineScope(dispatchers.main() + SupervisorJob())

    private suspend fun subscribeOnUpdateTrigger() {
        triggerObserver.triggers
            .collect {
                // runCatching keeps a failed publish from ending the trigger collection.
                runCatching { rentPublisher.awaitPublish() }
            }
    }

    fun start() {
        // Returns early while running; after stop the cancelled scope is inactive, so start builds
        // a new one.
        if (scope?.isActive == true) return
        scope = createScope()

        schedulerPublisher.setUpdatesAllowed(true)
        scope?.launch { subscribeOnUpdateTrigger() }
        scope?.launchWithStrategy { rentPublisher.awaitPublish() }
    }

    fun stop() {
        schedulerPublisher.setUpdatesAllowed(false)
        scope?.cancel()
    }
}
