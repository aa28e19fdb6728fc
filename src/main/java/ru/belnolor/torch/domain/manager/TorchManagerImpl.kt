/*
 * Keeps the torch of one camera (the controller's cameraId) in step with app foreground/background
 * state and camera availability, and publishes the resulting on/off value through a state flow.
 * Flow updates from the app and availability managers, and the public turnOn/turnOff/toggle calls,
 * all run through onStateChanged in coroutines on the class's own scope. The background branch
 * stores the wanted state in forceState so the foreground branch can restore it. While the camera
 * is available, a job watches the controller's torch flow and feeds external changes back in as
 * forced states.
 */
package ru.belnolor.torch.domain.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.mapNotNull

import ru.belnolor.camera.domain.manager.CameraAvailabilityManager
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.torch_api.domain.manager.TorchManager
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

import timber.log.Timber

internal class TorchManagerImpl(
    private val appStateManager: AppStateManager,
    private val cameraAvailabilityManager: CameraAvailabilityManager,
    private val torchController: TorchController,
    dispatchersProvider: DispatchersProvider,
) : TorchManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(dispatchersProvider.getMain() + SupervisorJob())
    private val state = MutableStateFlow(false)
    /**
     * Wanted torch state saved on entering background; null when nothing is pending.
     */
    private var forceState: Boolean? = null
    private var job: Job? = null

    private val stateFlow = state.asStateFlow()

    init {
        scope.launchWithStrategy({ subscribeOnChanges() }, { Timber.e(it) })
    }

    override fun observeState(): Flow<Boolean> = stateFlow

    override fun turnOn() = forceChangeTorchState(true)

    override fun turnOff() = forceChangeTorchState(false)

    override fun isOn(): Boolean = state.value

    /**
     * Reads state before launching, so the toggle is based on the last emitted value.
     */
    override fun toggle() = forceChangeTorchState(!state.value)

    /**
     * Takes a snapshot of the current app and camera state and applies the forced value through
     * the same path as flow updates.
     */
    private fun forceChangeTorchState(isTorchEnabled: Boolean) {
        scope.launchWithStrategy(
            {
                val cameraId = torchController.cameraId
                val cameraState = cameraAvailabilityManager.currentState
                    .firstOrNull { it.cameraId == cameraId }
                val appState = appStateManager.currentState
                onStateChanged(appState, cameraState, isTorchEnabled)
            },
            { Timber.e(it) }
        )
    }

    private suspend fun onStateChanged(
        appState: AppState,
        cameraState: CameraAvailabilityManager.State.CameraItem?,
        isTorchEnabledForce: Boolean?,
    ) = when (appState) {
        // Example: torch on, app goes to background with no forced value, so forceState becomes
        // true, the torch is switched off and false is emitted.
        AppState.Background -> {
            forceState = isTorchEnabledForce ?: state.value
            torchController.setTorchEnabled(false)
            job?.cancel()
            state.emit(false)
        }
        AppState.Foreground -> {
            // A forced value wins, then the saved one, then the current value; on return to
            // foreground in the example above this restores true.
            val isTorchEnabled = isTorchEnabledForce ?: forceState ?: state.value
            forceState = null

            state.emit(isTorchEnabled)

            // If this camera is missing from the list, cameraState is null and the torch is not
            // touched.
            if (cameraState?.isAvailable == true) {
                torchController.setTorchEnabled(isTorchEnabled)
                subscribeOnTorchChanges()
            } else {
                job?.cancel()
            }
        }
    }

    private suspend fun subscribeOnChanges() {
        val cameraId = torchController.cameraId
        combine(
            appStateManager.stateFlow,
            cameraAvailabilityManager
                .stateFlow
                .mapNotNull {
                    // Lists without this camera are skipped, so combine waits until the camera
                    // appears.
                    it.firstOrNull { item -> item.cameraId == cameraId }
                },
            ::Pair
        )
            .collect { (appState, cameraState) ->
                onStateChanged(appState, cameraState, null)
            }
    }

    private fun subscribeOnTorchChanges() {
        // Keeps at most one active torch-watching job.
        if (job?.isActive == true) return
        val cameraId = torchController.cameraId
        job = scope.launchWithStrategy(
            {
                torchController.torchFlow
                    .mapNotNull {
                        it.firstOrNull { item -> item.cameraId == cameraId }
                    }
                    .drop(1)
                    .debounce(1000L)
                    .collect { intent ->
                        forceChangeTorchState(intent.isEnabled)
                    }
            },
            { Timber.e(it) }
        )
    }
}
