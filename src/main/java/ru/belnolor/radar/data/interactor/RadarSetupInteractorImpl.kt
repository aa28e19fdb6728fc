/*
 * Passes settings reads and auto-book writes straight to the repository, while duration and
 * start-date values go into in-memory shared flows that observers collect. Each flow is created
 * lazily on first use and keeps no replay, so a collector sees only values published after it
 * subscribes. The unbounded extra buffer means tryEmit does not fail when collectors are slow.
 */
package ru.belnolor.radar.data.interactor

import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.core.annotation.Single
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.repo.RadarSetupRepo

@Single
class RadarSetupInteractorImpl(
    private val setupRepo: RadarSetupRepo
) : RadarSetupInteractor {

    private val durationFlowLazy = lazy(::createDurationFlow)
    private val calendarFlowLazy = lazy(::createCalendarFlow)

    private fun createDurationFlow(): MutableSharedFlow<Long> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    private fun createCalendarFlow(): MutableSharedFlow<LocalDateTime> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    private val durationFlow by durationFlowLazy
    private val calendarFlow by calendarFlowLazy

    override fun getSettings(): RadarSettings = setupRepo.getSettings()

    override fun setAutoBook(autoBook: Boolean?) = setupRepo.setAutoBook(autoBook)

    override fun publishDuration(duration: Long) {
        // The Boolean result of tryEmit is ignored, and the unbounded buffer means the call never
        // has to suspend.
        durationFlow.tryEmit(duration)
    }

    override fun observeStartDate(): Flow<LocalDateTime> = calendarFlow.asSharedFlow()

    override fun publishStartDate(calendar: LocalDateTime) {
        calendarFlow.tryEmit(calendar)
    }

    /**
     * Returns the MutableSharedFlow itself, whereas observeStartDate returns a read-only view from
     * asSharedFlow.
     */
    override fun observeDuration() = durationFlow
}
