/*
 * Sends periodic rent update signals. scheduleUpdates starts a ticker job in CoroutineRunner whose
 * ticks are pushed as Unit into a shared flow, and subscribers read that flow through triggers.
 * The allowed flag is kept in InMemoryCache. Turning it off cancels the job by name, while turning
 * it on starts nothing until scheduleUpdates is called.
 */
package ru.belnolor.rent.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.rent.domain.interactor.RentUpdateSchedulerPublisher
import ru.belnolor.rent.domain.interactor.RentUpdateTriggerObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

class RentUpdateScheduler(
    private val runner: CoroutineRunner,
    private val allowSchedulerCache: InMemoryCache<Boolean>,
    private val tickerProvider: TickerProvider,
    private val updatePublisher: MutableSharedFlow<Unit>,
) : RentUpdateTriggerObserver, RentUpdateSchedulerPublisher {

    override val triggers: Flow<Unit>
        get() = updatePublisher

    override fun setUpdatesAllowed(allow: Boolean) {
        allowSchedulerCache.set(allow)
        if (!allow) {
            stopDelayer()
        }
    }

    fun scheduleUpdates(delay: Long) {
        // A flag that was never set counts as false, so this call only cancels.
        if (allowSchedulerCache.get().orFalse()) {
            startDelayer(delay)
        } else {
            stopDelayer()
        }
    }

    private fun startDelayer(delay: Long) {
        // The job is registered under JOB_NAME so that stopDelayer can cancel it. tryEmit does not
        // suspend and drops a tick if the flow cannot take it.
        runner.runInScope({
            tickerProvider.getTicker(delay)
                .onEach { updatePublisher.tryEmit(Unit) }
                .launchIn(this)
        }, logTag = JOB_NAME)
    }

    private fun stopDelayer() {
        runner.cancel(JOB_NAME)
    }

    private companion object {

        const val JOB_NAME = "rent_update_scheduler"
    }
}
