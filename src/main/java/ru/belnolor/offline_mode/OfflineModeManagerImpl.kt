/*
 * Ties heartbeat polling to the app lifecycle. Once enabled, it collects AppStateManager states on
 * its own scope: in the foreground it starts polling if a BLE pack is stored locally, and in the
 * background it stops polling. Network status reads go to HeartbeatInteractor, and when the
 * immediate answer is Undefined they wait for the heartbeat flow instead.
 */
package ru.belnolor.offline_mode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.NetworkStatus
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractor
import ru.belnolor.offline_mode.domain.interactor.HeartbeatInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class OfflineModeManagerImpl(
    private val appStateManager: AppStateManager,
    private val heartbeatInteractor: HeartbeatInteractor,
    private val blePackInteractor: BlePackInteractor,
    dispatchersProvider: DispatchersProvider,
) : OfflineModeManager {

    /**
     * SupervisorJob stops a failing child, such as the polling job, from cancelling the state
     * collector that shares this scope.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + dispatchersProvider.default)

    private var job: Job? = null

    /**
     * The collector's Job is not kept, so disable stops polling but not this collection, and the
     * next Foreground state can start polling again.
     */
    private fun observeAppState() =
        appStateManager.stateFlow
            .onEach {
                when (it) {
                    AppState.Foreground -> if (hasBlePack()) startHeartbeat()
                    AppState.Background -> disable()
                }
            }
            .launchIn(coroutineScope)

    override fun enable() {
        observeAppState()
    }

    override fun disable() {
        heartbeatInteractor.cancel()
        if (job?.isActive == true) {
            job?.cancel()
        }
        // Resetting job to null is what lets a later startHeartbeat launch polling again.
        job = null
    }

    override suspend fun getCurrentNetworkStatus(isForce: Boolean): NetworkStatus {
        val networkStatus = heartbeatInteractor.getCurrentNetworkStatus(isForce)
        return if (networkStatus != NetworkStatus.Undefined) {
            networkStatus
        } else {
            // Suspends with no timeout until the heartbeat flow emits a status other than
            // Undefined.
            observeNetworkStatus().filter { it != NetworkStatus.Undefined }.first()
        }
    }

    override fun observeNetworkStatus() = heartbeatInteractor.observeHeartbeats()

    override fun startHeartbeat() {
        // Prevents a second polling coroutine; a completed but non-null job also blocks restarts
        // until disable clears it.
        if (job != null) return
        job = coroutineScope.launchWithStrategy {
            heartbeatInteractor.startHeartbeatPolling()
        }
    }

    override suspend fun isCurrentlyOnline() =
        getCurrentNetworkStatus(isForce = true) == NetworkStatus.Online

    override suspend fun hasBlePack(): Boolean {
        val blePack = blePackInteractor.loadLocalBlePack()
        return when (blePack) {
            null -> false
            else -> true
        }
    }
}
