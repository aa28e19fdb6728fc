/*
 * Keeps the latest paid-zones status in a state flow, refreshing it from the API once a minute and
 * on demand. An on-demand update cancels the minute ticker, fetches the status, then restarts the
 * ticker and runs the caller's callback. Publish wraps that sequence in a suspend call. Background
 * work runs through the runner under string tags, and the ticker is cancelled by its tag.
 */
package ru.belnolor.geo_zones.data.interactor

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.belnolor.geo_zones.data.api.GeoZonesApi
import ru.belnolor.geo_zones.data.dto.PaidZonesStatusResponse
import ru.belnolor.geo_zones.data.mapper.PaidZonesStatusMapper
import ru.belnolor.geo_zones.domain.PaidZoneStatusViewer
import ru.belnolor.geo_zones.domain.entity.PaidZonesStatus
import ru.belnolor.geo_zones.domain.interactor.PaidZoneStatusObserver
import ru.belnolor.geo_zones.domain.interactor.PaidZoneStatusPublisher
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.extensions.resumeSafely

public class PaidZoneStatusInteractor(
    private val api: GeoZonesApi,
    private val paidZonesStatusMapper: PaidZonesStatusMapper,
    private val runner: CoroutineRunner
) : PaidZoneStatusObserver, PaidZoneStatusViewer, PaidZoneStatusPublisher {

    private companion object {

        const val jobUpdateStatus = "job_update_status"
        const val jobUpdateTick = "job_update_ticker"
        const val jobView = "view"
        /**
         * Ticker period in milliseconds as taken by delay, so 60000 is one minute.
         */
        const val updateInterval = 60000L
    }

    /**
     * Observers receive this initial status, built from a single null argument, until the first
     * fetch emits.
     */
    private val statusFlow: MutableStateFlow<PaidZonesStatus> by lazy { MutableStateFlow(createPaidZonesStatus()) }

    private fun createPaidZonesStatus(): PaidZonesStatus = PaidZonesStatus(
        null
    )

    private fun startTimer() {
        runner.runCoroutine(
            tag = jobUpdateTick,
            body = {
                // Ticks forever, refreshing the status after every interval
                flow<Unit> {
                    while (true) {
                        // The delay comes before the fetch, so a freshly started timer waits a
                        // full minute before its first refresh.
                        delay(updateInterval)
                        // This launches a separate job rather than suspending, so the loop does
                        // not wait for the fetch to finish.
                        updateStatus()
                    }
                }.collect()
            }
        )
    }

    private fun cancelTimer() {
        runner.cancel(jobUpdateTick)
    }

    private fun restartTimerAndInvoke(onDone: (() -> Unit)? = null) {
        startTimer()
        // The callback runs as soon as the ticker is launched, not after its first tick.
        onDone?.invoke()
    }

    private fun updateStatus(onDone: (() -> Unit)? = null) {
        runner.runCoroutine(
            tag = jobUpdateStatus,
            body = {
                val response: PaidZonesStatusResponse = api.getStatus()
                statusFlow.emit(paidZonesStatusMapper.map(response))
            },
            onComplete = { onDone?.invoke() }
        )
    }

    override fun observe(): Flow<PaidZonesStatus> = statusFlow

    override fun update(onDone: (() -> Unit)?) {
        // Cancelling first stops the ticker from firing while this update's fetch is in flight.
        cancelTimer()
        updateStatus { restartTimerAndInvoke(onDone) }
    }

    override fun view() {
        runner.runCoroutine(
            tag = jobView,
            body = {
                api.sendView()
            }
        )
    }

    /**
     * Suspends the caller until update's callback resumes it, after the fetch and the ticker
     * restart.
     */
    override suspend fun publish(): Unit = suspendCancellableCoroutine { coroutineContinuation ->
        update { coroutineContinuation.resumeSafely(Unit) }
    }

    override fun stop() {
        // Only the ticker is cancelled; a status fetch or view request already launched is left
        // running.
        cancelTimer()
    }
}
