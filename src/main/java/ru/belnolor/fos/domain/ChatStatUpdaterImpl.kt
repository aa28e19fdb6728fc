/*
 * Periodically fetches chat stats from the repository and publishes them, on a timer whose
 * interval comes from the repository settings. start launches the polling job in the caller's
 * scope, stop cancels it, and update does one fetch-then-publish pass.
 */
package ru.belnolor.fos.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.fos_api.domain.stats.ChatStatRepository
import ru.belnolor.fos_api.domain.stats.ChatStatsUpdater
import ru.belnolor.fos_api.stats.ChatStatsPublisher
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.timerFlow

class ChatStatUpdaterImpl(
    private val chatStatsRepository: ChatStatRepository,
    private val chatStatsPublisher: ChatStatsPublisher
) : ChatStatsUpdater {
    private var job: Job? = null

    override fun start(scope: CoroutineScope) {
        // A second start is skipped while a job is still active, so only one timer runs.
        if (job?.isActive == true) return
        if (!Feature.FosChat.isEnabled()) return
        // The interval is read once per start, so a changed setting applies only after stop and
        // start.
        job = chatStatsRepository.getSettings().stats.pollIntervalMs
            .let { timerFlow(it) }
            .onEach {
                update()
            }
            .ignoreError()
            .launchIn(scope)
    }

    override fun stop() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    override suspend fun update() {
        val newStats = chatStatsRepository.fetchStats()
        chatStatsPublisher.publish(newStats)
    }
}
