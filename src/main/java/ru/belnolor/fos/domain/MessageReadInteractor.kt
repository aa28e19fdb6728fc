/*
 * Sends a chat's last-read time to the events repository and then refreshes chat stats, debounced
 * so that each new call cancels a send still in progress. All calls share one background scope and
 * a single job slot, so when calls overlap only the most recent call's request can complete.
 */
package ru.belnolor.fos.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.domain.repo.EventsRepository
import ru.belnolor.fos_api.domain.stats.ChatStatRepository
import ru.belnolor.fos_api.domain.stats.ChatStatsUpdater
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class MessageReadInteractor(
    dispatchersProvider: DispatchersProvider,
    private val eventsRepository: EventsRepository,
    private val chatStatRepository: ChatStatRepository,
    private val chatStatsUpdater: ChatStatsUpdater,
) {
    /**
     * A SupervisorJob keeps one failed send from cancelling the scope, so later calls can still
     * launch.
     */
    private val scope = CoroutineScope(dispatchersProvider.default + SupervisorJob())
    private var sendJob: Job? = null

    private fun cancelSendJob() {
        sendJob?.takeIf { it.isActive }?.let { job ->
            job.cancel()
            sendJob = null
        }
    }

    fun sendLastReadTime(chatId: String, time: LocalDateTime, force: Boolean) {
        cancelSendJob()
        val lazySettings = chatStatRepository.getSettings()
        sendJob = scope.launchWithStrategy {
            // Without force, wait a second so that quick successive reads collapse into one request
            if (!force) delay(1_000)
            // The debounceMs setting also caps how long marking and the stats refresh may run
            // together; exceeding it cancels both.
            val timeout = lazySettings.read.debounceMs
            withTimeout(timeout) {
                eventsRepository.markChatRead(chatId, time)
                chatStatsUpdater.update()
            }
        }
    }

    companion object
}
