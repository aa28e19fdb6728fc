/*
 * Keeps an up-to-date set of camera ids with their availability, fed by camera2 availability
 * callbacks. The init block starts a main-dispatcher coroutine that follows the app state. In the
 * foreground it registers an AvailabilityCallback, and in the background it switches to an empty
 * flow. Each callback event replaces the entry for that camera id in the state set, so each id
 * appears at most once. Readers get the set through stateFlow or take a snapshot through
 * currentState.
 */
package ru.belnolor.camera.domain.manager

import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

class CameraAvailabilityManagerImpl constructor(
    private val appStateManager: AppStateManager,
    private val cameraManager: CameraManager,
    dispatchersProvider: DispatchersProvider,
) : CameraAvailabilityManager {

    /**
     * This scope is never cancelled here, so the subscription lives as long as this object.
     */
    private val scope = CoroutineScope(
        context = dispatchersProvider.getMain()
    )

    private val mutableState = MutableStateFlow(CameraAvailabilityManager.State(emptySet()))
    private val state: Flow<CameraAvailabilityManager.State> = mutableState.asStateFlow()

    /**
     * Collection starts at construction, and errors passed to onError are only logged.
     */
    init {
        scope.launchWithStrategy(
            { subscribeOnChanges() },
            onError = { error ->
                Timber.e(error)
            },
        )
    }

    override val stateFlow: Flow<CameraAvailabilityManager.State>
        get() = state

    override val currentState: CameraAvailabilityManager.State
        get() = mutableState.value

    /**
     * Drops any item with the same camera id, then adds the new one. For example,
     * {("0",true),("1",true)} with ("0",false) becomes {("1",true),("0",false)}.
     */
    private fun replaceCameraItem(
        stateToUpdate: CameraAvailabilityManager.State,
        newCameraItem: CameraAvailabilityManager.State.CameraItem
    ): CameraAvailabilityManager.State {
        val newState = stateToUpdate.toMutableSet().apply {
            removeAll { isSameCamera(newCameraItem, it) }
            add(newCameraItem)
        }
        return CameraAvailabilityManager.State(newState)
    }

    private fun isSameCamera(
        item: CameraAvailabilityManager.State.CameraItem,
        other: CameraAvailabilityManager.State.CameraItem,
    ): Boolean {
        return other.cameraId == item.cameraId
    }

    private fun cameraAvailabilityFlow(manager: CameraManager): Flow<CameraAvailabilityManager.State.CameraItem> {
        return callbackFlow {
            // The handler makes the callbacks run on the main thread.
            val handler = Handler(Looper.getMainLooper())

            val callback = object : CameraManager.AvailabilityCallback() {
                override fun onCameraAvailable(cameraId: String) {
                    trySend(CameraAvailabilityManager.State.CameraItem(cameraId, true))
                }

                override fun onCameraUnavailable(cameraId: String) {
                    trySend(CameraAvailabilityManager.State.CameraItem(cameraId, false))
                }
            }
            manager.registerAvailabilityCallback(callback, handler)

            // Unregisters the callback when collection is cancelled, for example when
            // flatMapLatest switches away in the background.
            awaitClose { manager.unregisterAvailabilityCallback(callback) }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun subscribeOnChanges() {
        // flatMapLatest cancels the camera flow on each app-state change. Entries collected
        // earlier stay in the state while the app is in the background.
        appStateManager.stateFlow.flatMapLatest { appState ->
            when (appState) {
                AppState.Foreground -> cameraAvailabilityFlow(cameraManager)
                AppState.Background -> emptyFlow()
            }
        }.collect { data -> mutableState.update { replaceCameraItem(it, data) } }
    }
}
