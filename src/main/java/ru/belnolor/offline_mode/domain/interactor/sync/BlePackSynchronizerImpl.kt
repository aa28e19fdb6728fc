/*
 * Keeps the locally stored BLE pack in step with rent, network and prolongation events. start
 * launches three flow collectors on one shared scope, and each collector cancels any earlier job
 * of its kind. Rent events save ride info and load a pack when none is stored, or clear a pack
 * that no longer matches the saved rent. Network changes send used tokens. A successful
 * prolongation invalidates the old tokens and fetches a fresh pack.
 */
package ru.belnolor.offline_mode.domain.interactor.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultObserver
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.offline_mode.data.repository.OfflineModeRentInfoRepository
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.NetworkStatus
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractor
import ru.belnolor.offline_mode.domain.interactor.BlePackSynchronizer
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

@Suppress("LongParameterList")
class BlePackSynchronizerImpl(
    private val appStateManager: AppStateManager,
    private val offlineModeManager: OfflineModeManager,
    private val blePackInteractor: BlePackInteractor,
    private val offlineModeBlockingObserver: OfflineModeBlockingObserver,
    private val rentObserver: RentObserver,
    private val prolongResultObserver: ProlongResultObserver,
    private val rentInfoRepository: OfflineModeRentInfoRepository,
    dispatchersProvider: DispatchersProvider,
) : BlePackSynchronizer {

    /**
     * The SupervisorJob keeps a failure in one collector from cancelling the other two.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchersProvider.default)

    private var networkStatusJob: Job? = null
    private var rentJob: Job? = null
    private var prolongJob: Job? = null

    /**
     * Runs only when the rent flow emits null, meaning the ride has ended.
     */
    private suspend fun clearBlePackIfNeed() {
        val blePack = blePackInteractor.loadLocalBlePack()
        val rentId = rentInfoRepository.getRentInfo().rentId

        // With no stored pack the left side is null, so a saved rentId of 7 counts as a mismatch
        // and forces a clear. If both sides are null, nothing happens.
        if (blePack?.rentId != rentId) {
            synchronize()
            offlineModeManager.disable()
        }
    }

    /**
     * All four checks must pass. Each value is read fresh at call time rather than taken from the
     * emitted event.
     */
    private suspend fun isNeedSendData(): Boolean {
        val appState = appStateManager.currentState
        val offlineModeBlockingState = offlineModeBlockingObserver.get()
        val networkStatus = offlineModeManager.getCurrentNetworkStatus()

        val isForeground = appState is AppState.Foreground
        val isOnline = networkStatus is NetworkStatus.Online
        val notBlocked = offlineModeBlockingState !is OfflineModeBlockingState.Blocked

        // A missing pack counts as having no used tokens.
        val hasUsedTokens = blePackInteractor.loadLocalBlePack()?.isUsed() == true

        return isForeground && isOnline && notBlocked && hasUsedTokens
    }

    private suspend fun loadNewBlePack() {
        // The heartbeat starts only when the remote load actually returns a pack.
        if (blePackInteractor.loadBlePack() != null) {
            offlineModeManager.startHeartbeat()
        }
    }

    private fun observeNetworkStatus() {
        networkStatusJob?.cancel()
        // distinctUntilChanged stops a repeated identical status from triggering another send.
        networkStatusJob = offlineModeManager.observeNetworkStatus()
            .distinctUntilChanged()
            .onEach { status ->
                if (isNeedSendData()) {
                    // The emitted status goes unused here, because isNeedSendData queries the
                    // network status again.
                    sendUserActions()
                }
            }
            .ignoreError()
            .launchIn(scope)
    }

    /**
     * An error restarts the collection, so later confirmations still load a pack, and the previous
     * job is cancelled so repeated start calls keep a single collector.
     */
    private fun observeProlongConfirmationResult() {
        prolongJob?.cancel()
        prolongJob = prolongResultObserver
            .resultFlow()
            .filter { it is ProlongResult.Success }
            .onEach {
                // Tokens are invalidated when a local pack exists before a fresh one is
                // requested.
                blePackInteractor.loadLocalBlePack()
                    ?.let { blePackInteractor.invalidateAllTokens() }

                // This runs after invalidation, so a failed fetch still leaves the old tokens
                // invalidated.
                loadNewBlePack()
            }
            .retry()
            .launchIn(scope)
    }

    private fun observeRent() {
        rentJob?.cancel()
        rentJob = rentObserver
            .rentFlow
            .onEach { rent ->
                val blePack = blePackInteractor.loadLocalBlePack()

                // Any other non-null state, one that is not Ride, is ignored.
                if (rent?.state is RentState.Ride) {
                    rentInfoRepository.saveRent(rent)

                    if (blePack == null) {
                        loadNewBlePack()
                    }
                } else if (rent == null) {
                    clearBlePackIfNeed()
                }
            }
            .ignoreError()
            .launchIn(scope)
    }

    /**
     * Local pack and rent info are removed only on a successful send, unless forceClear drops them
     * even when the send fails.
     */
    private suspend fun sendUserActions(forceClear: Boolean = false) {
        val isSendSuccess = blePackInteractor.sendBlePack()

        if (isSendSuccess || forceClear) {
            blePackInteractor.clearLocalBlePack()
            rentInfoRepository.clearRentInfo()
        }
    }

    override suspend fun synchronize() {
        // The forced clear means the pack and rent info are removed even if sending fails.
        // clearBlePackIfNeed relies on this before it disables offline mode.
        sendUserActions(true)
    }

    /**
     * Repeated calls restart all three collectors rather than adding duplicates.
     */
    override fun start() {
        observeNetworkStatus()
        observeRent()
        observeProlongConfirmationResult()
    }
}
