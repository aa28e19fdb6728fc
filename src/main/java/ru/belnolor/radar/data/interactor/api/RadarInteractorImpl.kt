/*
 * Tracks a radar session's status and passes radar results to observers. Status lives in a state
 * flow that server polls and stopRadar write. When observing is enabled, the status is polled from
 * the server every thirty seconds and re-emitted every second. Every emitted status is checked
 * against the user's current time, so a session past its end time is reported as Disabled. Results
 * are published into a shared event flow and read through observeResult.
 */
package ru.belnolor.radar.data.interactor.api

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import org.koin.core.annotation.Single
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.radar.data.api.RadarApi
import ru.belnolor.radar.data.dto.RadarStatusResponse
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse
import ru.belnolor.radar.data.mapper.api.RadarStartRequestMapper
import ru.belnolor.radar.data.mapper.api.RadarStatusMapper
import ru.belnolor.radar.domain.entity.RadarResult
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.interactor.api.RadarInteractor
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.extensions.date.toEpochSeconds
import ru.belnolor.util.extensions.getUnixTimeSeconds

@Single(binds = [RadarInteractor::class])
internal class RadarInteractorImpl(
    private val api: RadarApi,
    private val getUserTimeInteractor: GetUserTimeInteractor,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val modelsObserver: CarsModelsObserver,
    private val radarStatusMapper: RadarStatusMapper,
    private val radarStartRequestMapper: RadarStartRequestMapper,
) : RadarInteractor {

    /**
     * Starts as Disabled and holds the last status written by updateStatus, stopRadar or
     * setStatus.
     */
    private val statusFlow = MutableStateFlow<RadarStatus>(RadarStatus.Disabled)
    private val eventFlow = createEventSharedFlow<RadarResult>()

    override fun observeStatus(enabled: Boolean): Flow<RadarStatus> {
        val flow = if (enabled) {
            // combine emits only after all three flows have emitted once. Each timer emits right
            // away, so the first server poll happens on collection. After that, the one-second
            // ticks re-emit the latest status so session expiry is noticed between polls.
            combine(
                flow = timerFlow(ONE_SECOND_INTERVAL),
                flow2 = timerFlow(THIRTY_SECONDS_INTERVAL)
                    .map { updateStatus() },
                flow3 = statusFlow,
                transform = { _, _, status -> status },
            )
        } else {
            statusFlow
        }
        // Expiry is applied only to the emitted value. statusFlow itself keeps the Enabled status
        // until the next poll overwrites it.
        return flow
            .map { status ->
                checkEndRadarSession(status)
            }
    }

    override suspend fun checkStatus(): RadarStatus = updateStatus()

    override suspend fun startRadar(settings: RadarSettings): RadarStartResponse {
        val serverCarClasses = activeFiltersObserver.getSelectedClasses()
        val carModels = modelsObserver.get()
            .values
            .toList()
        val request = radarStartRequestMapper.buildStartRequest(settings, serverCarClasses, carModels)

        return api.startRadar(request)
    }

    override suspend fun stopRadar(): RadarStopResponse {
        return api.stopRadar()
            .also { setStatus(RadarStatus.Disabled) }
    }

    override fun publishResult(result: RadarResult) {
        eventFlow.tryEmit(result)
    }

    override fun observeResult(): Flow<RadarResult> = eventFlow
        .asSharedFlow()

    /**
     * Emits once immediately and then once per interval (in milliseconds) until the collecting
     * coroutine is cancelled.
     */
    private fun timerFlow(interval: Long) =
        flow {
            emit(Unit)
            while (currentCoroutineContext().isActive) {
                delay(interval)
                emit(Unit)
            }
        }

    private suspend fun updateStatus() = api.getRadarStatus()
        .toRadarStatus()
        .also { setStatus(it) }

    private fun RadarStatusResponse.toRadarStatus(): RadarStatus =
        radarStatusMapper.toRadarStatus(this)

    fun setStatus(status: RadarStatus) {
        statusFlow.value = status
    }

    private fun checkEndRadarSession(status: RadarStatus): RadarStatus {
        // The comparison is inclusive: with endAt at 1000 seconds and a user time of 1000 seconds,
        // the status is already Disabled.
        return if (
            status is RadarStatus.Enabled &&
            status.endAt.getUnixTimeSeconds() <=
            getUserTimeInteractor.getUserDateTime().toEpochSeconds()
        ) {
            RadarStatus.Disabled
        } else {
            status
        }
    }

    private companion object {

        const val THIRTY_SECONDS_INTERVAL = 30000L
        const val ONE_SECOND_INTERVAL = 1000L
    }
}
