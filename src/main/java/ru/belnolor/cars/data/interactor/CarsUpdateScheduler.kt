/*
 * Schedules a one-shot update signal. Once updates are allowed, a delayer job waits for a
 * configurable delay, emits Unit on the shared flow that observers receive, and then cancels
 * itself. The allow flag and the delay live in two in-memory caches, so each call reads the last
 * values written. scheduleUpdate starts the job only when none is running, while updateDelay
 * restarts it so that a new delay takes effect at once.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.interactor.CarsUpdateSchedulerPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateTriggerObserver
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

public class CarsUpdateScheduler(
    private val runner: CoroutineRunner,
    private val tickerProvider: TickerProvider,
    private val updatePublisher: MutableSharedFlow<Unit>,
    private val allowSchedulerCache: InMemoryCache<Boolean>,
    private val delaySchedulerCache: InMemoryCache<Long>,
) : CarsUpdateTriggerObserver,
    CarsUpdateSchedulerPublisher {

    override fun observeUpdateTrigger(): Flow<Unit> = updatePublisher

    override fun scheduleUpdate(allow: Boolean) {
        allowSchedulerCache.value = allow
        reschedule(false)
    }

    public fun updateDelay(delay: Long = DEFAULT_CAME_UPDATES_DELAY_MS) {
        delaySchedulerCache.value = delay
        reschedule(true)
    }

    /**
     * If the allow flag does not read as true through orFalse, the job is cancelled whatever
     * forceStarted is. Otherwise a running job is kept unless forceStarted is set, so repeated
     * scheduleUpdate(true) calls do not push the pending update further back.
     */
    private fun reschedule(forceStarted: Boolean) {
        if (!allowSchedulerCache.value.orFalse()) {
            cancelJob()
        } else if (forceStarted || !isJobActive()) {
            startDelayer()
        }
    }

    private fun isJobActive(): Boolean = runner.isActive(CAME_UPDATES_SCHEDULER_JOB_ID)

    // Emits a single update after the delay, then stops its own job.
    private fun startDelayer() {
        runner.runInScope(
            {
                // When the delay cache holds no value, the delay falls back to 30L * 1000L =
                // 30,000 ms, which is 30 seconds.
                val delay = delaySchedulerCache.value ?: DEFAULT_CAME_UPDATES_DELAY_MS
                tickerProvider.getDelayer(delay).onEach {
                    updatePublisher.tryEmit(Unit)
                    cancelJob()
                }.launchIn(this)
            },
            logTag = CAME_UPDATES_SCHEDULER_JOB_ID,
        )
    }

    private fun cancelJob() {
        runner.cancel(CAME_UPDATES_SCHEDULER_JOB_ID)
    }

    private companion object {
        private const val CAME_UPDATES_SCHEDULER_JOB_ID = "cars_update_scheduler"
        private const val DEFAULT_CAME_UPDATES_DELAY_MS: Long = 30L * 1000L
    }
}
