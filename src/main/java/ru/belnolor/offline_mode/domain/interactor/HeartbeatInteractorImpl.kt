/*
 * Tracks network reachability by calling the heartbeat API and publishing Undefined, Online or
 * Offline through a state flow. Polling repeats every 15 seconds in a coroutine tied to the
 * caller's context until cancel() is called. A forced status read runs the same check inline
 * before returning.
 */
package ru.belnolor.offline_mode.domain.interactor

import java.time.Instant
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.withTimeout
import ru.belnolor.offline_mode.data.network.api.HeartbeatApi
import ru.belnolor.offline_mode.domain.entity.NetworkStatus
import timber.log.Timber

internal class HeartbeatInteractorImpl(
        private val api: HeartbeatApi,
) : HeartbeatInteractor {

    /**
     * Starts as Undefined; each check sets it to Undefined, then to Online or Offline.
     */
    private val statusState = MutableStateFlow<NetworkStatus>(NetworkStatus.Undefined)
    private val networkStatusFlow: Flow<NetworkStatus> = statusState.asStateFlow()
    private var heartbeatJob: Job? = null

    override suspend fun startHeartbeatPolling() {
        // Prevents a second loop while a job is held; cancel() clears it so polling can start
        // again.
        if (heartbeatJob != null) return
        // The loop becomes a child of the caller's job, so cancelling the caller also stops
        // polling.
        val scope = CoroutineScope(coroutineContext)
        heartbeatJob = flow<Boolean> {
            // Polls until the job is cancelled
            while (currentCoroutineContext().isActive) {
                updateHeartbeat()
                // The pause is counted after the check ends, so a cycle with two timed-out
                // attempts spans about 45 seconds.
                delay(15.seconds)
            }
        }.launchIn(scope)
    }

    override fun cancel() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    override suspend fun getCurrentNetworkStatus(isForce: Boolean): NetworkStatus {
        // With isForce, the caller suspends for a full check of up to two attempts before the
        // state is read.
        if (isForce) updateHeartbeat()
        return statusState.value
    }

    override fun observeHeartbeats(): Flow<NetworkStatus> = networkStatusFlow

    private suspend fun updateHeartbeat() {
        val isHeartbeatSuccess = heartbeatWithRetry()
        statusState.value = if (isHeartbeatSuccess) NetworkStatus.Online else NetworkStatus.Offline
    }

    /**
     * Makes at most two API calls: a failure on attempt 1 recurses with attempt 2, and a failure
     * there returns false.
     */
    private suspend fun heartbeatWithRetry(attempt: Int = 1): Boolean {
        return try {
            Timber.d("Try heartbeat attempt $attempt")
            statusState.value = NetworkStatus.Undefined
            val currentTimeMillis = Instant.now().toEpochMilli()
            // A call that takes more than 15 seconds throws and counts as a failed attempt.
            withTimeout(15.seconds) { api.heartbeat(currentTimeMillis) }
            Timber.d("Heartbeat attempt $attempt success")
            true
        } catch (throwable: Throwable) {
            Timber.d("Heartbeat attempt $attempt error ${throwable.message}")
            if (attempt > 1) {
                false
            } else {
                heartbeatWithRetry(attempt = attempt + 1)
            }
        }
    }

    private companion object
}
