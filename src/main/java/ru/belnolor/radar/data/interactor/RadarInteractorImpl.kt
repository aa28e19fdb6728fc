/*
 * Connects the radar repository to observers through two hot shared flows, one for radar status
 * and one for results. Statuses come from stopRadar, from setStatus, and from status fetches made
 * by refreshStatus or by the 30-second timer inside observe; every fetched status is pushed into
 * the status flow. observe reports an enabled status as disabled once its end time is not after
 * the user's time. saveSettings replaces the options, regions and car models in the given settings
 * with values taken from the active filters before saving.
 */
package ru.belnolor.radar.data.interactor

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.radar.domain.entity.RadarResult
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.entity.RadarStatus.Disabled
import ru.belnolor.radar.domain.entity.RadarStatus.Enabled
import ru.belnolor.radar.domain.interactor.RadarInteractor
import ru.belnolor.radar.domain.repo.RadarRepo
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.extensions.toTimestamp

class RadarInteractorImpl(
    private val repo: RadarRepo,
    private val userTimeInteractor: GetUserTimeInteractor,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val carsModelsObserver: CarsModelsObserver,
) : RadarInteractor {

    /**
     * This must stay declared above init, because property initializers and init blocks run in
     * source order and init already uses this flow.
     */
    private val statusFlow by lazy { createStatusFlow() }

    init {
        setStatus(Disabled)
    }

    private val resultFlow by lazy { createResultFlow() }

    override fun observeResults(): Flow<RadarResult> {
        return resultFlow.asSharedFlow()
    }

    override fun observe(withTimer: Boolean): Flow<RadarStatus> = statusFlow
        .let {
            if (withTimer) {
                val timer1sec = createTimerFlow(timerDelayShort)
                val timer30sec = createTimerFlow(timerDelayLong).map { fetchStatus() }

                // combine emits nothing until all three flows have emitted once; after that, the
                // 1-second tick re-runs the expiry check below on the latest status.
                combine(timer1sec, timer30sec, statusFlow) { _, _, status ->
                    status
                }
            } else it
        }
        .map { status ->
            // an enabled radar whose end time has already passed is reported as disabled
            if (status is Enabled && status.endTime.toTimestamp() <= userTimeInteractor.execute().toTimestamp()) Disabled
            else status
        }

    override suspend fun refreshStatus(): RadarStatus {
        return fetchStatus()
    }

    override suspend fun saveSettings(settings: RadarSettings) {
        val filters = activeFiltersObserver.currentFilters()
        // Class filters become the ids of every model whose class matches; for example, class
        // filters [A] with models m1 (A) and m2 (B) give [m1]. If there are no class filters or no
        // model matches, the ids of the Model filters are used instead.
        val modelIds = filters.asIterable()
            .filterIsInstance<Filter.Class>()
            .map { it.id }
            .let { classIds ->
                carsModelsObserver.get()
                    .values
                    .mapNotNull {
                        if (it.carClass.id in classIds) it.id else null
                    }
                    .takeIf(Collection<String>::isNotEmpty)
            }
            ?: filters.asIterable().filterIsInstance<Filter.Model>().map { it.id }

        val options = filters.asIterable().filterIsInstance<Filter.Option>().map { it.value }
        val regions = filters.asIterable().filterIsInstance<Filter.Region>().map { it.id }

        repo.saveSettings(
            settings.copy(
                options = options,
                regions = regions,
                carModels = modelIds,
            )
        )
    }

    override fun emitResult(result: RadarResult) {
        resultFlow.tryEmit(result)
    }

    override suspend fun stopRadar() {
        // The status changes to Disabled only after the repository stop call returns without
        // throwing.
        repo.stop()
        statusFlow.tryEmit(Disabled)
    }

    fun setStatus(status: RadarStatus) {
        statusFlow.tryEmit(status)
    }

    private companion object {
        const val timerDelayShort = 1_000L
        const val timerDelayLong = 30_000L

        /**
         * Because the extra buffer is unbounded, tryEmit never fails when a subscriber is slow.
         */
        fun createStatusFlow(): MutableSharedFlow<RadarStatus> =
            MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

        fun createResultFlow(): MutableSharedFlow<RadarResult> =
            MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

        fun createTimerFlow(delayTime: Long) = flow {
            // Emits once before the first delay, so a combined flow can start right away; the loop
            // stops when the collector is cancelled.
            emit(Unit)
            while (currentCoroutineContext().isActive) {
                delay(delayTime)
                emit(Unit)
            }
        }
    }

    private suspend fun fetchStatus(): RadarStatus {
        return repo.getStatus().also { setStatus(it) }
    }
}
