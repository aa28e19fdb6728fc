/*
 * Tracks the torch on/off state of each camera and lets callers switch the torch of one camera
 * chosen at construction. On creation it collects the app's foreground/background state on the
 * main dispatcher. While the app is in the foreground, a camera torch callback feeds per-camera
 * items into the state flow that callers observe through torchFlow. Going to the background
 * cancels that callback flow, but the last known items stay in the state.
 */
package ru.belnolor.torch.domain.manager

import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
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
import android.hardware.camera2.CameraManager.TorchCallback

internal class TorchController(
    private val appStateManager: AppStateManager,
    private val cameraManager: CameraManager,
    dispatchersProvider: DispatchersProvider,
) {

    private val scope = CoroutineScope(dispatchersProvider.getMain())
    private val defaultCameraId = cameraManager.findCameraId()
    private val stateFlow = MutableStateFlow(State(items = emptySet()))

    val torchFlow = stateFlow.asStateFlow()
    val cameraId = defaultCameraId

    init {
        scope.launchWithStrategy(
            block = { subscribeOnChanges() },
            onError = { Timber.e(it) },
        )
    }

    // replaces the item of the same camera with the new one
    private fun State.withTorchItem(newTorchItem: State.TorchItem): State {
        val newItems = toMutableSet()
        // Removing by cameraId is needed because TorchItem equality also compares isEnabled, so
        // add alone would keep both states of one camera.
        newItems.removeAll { it.cameraId == newTorchItem.cameraId }
        newItems.add(newTorchItem)
        return State(newItems)
    }

    /**
     * Takes the first listed camera; an empty list or a throwing lookup falls back to
     * DEFAULT_CAMERA_ID.
     */
    private fun CameraManager.findCameraId() =
        runCatching { cameraIdList[0] }
            .getOrDefault(DEFAULT_CAMERA_ID)

    // нужно объединить состояние приложения и доступность фонарика
    // подписаться на флакс, где подписка происходит только в том случае,
    // когда пользователь находится в приложении
    private suspend fun subscribeOnChanges() = appStateManager
        .stateFlow
        .flatMapLatest { appState ->
            when (appState) {
                // flatMapLatest cancels the previous inner flow on each app state change, so
                // switching to Background runs the awaitClose block and unregisters the callback.
                AppState.Foreground -> torchAvailabilityFlow(cameraManager)
                AppState.Background -> emptyFlow()
            }
        }
        .collect { newItem ->
            stateFlow.update { oldState -> oldState.withTorchItem(newItem) }
        }

    private fun torchAvailabilityFlow(cameraManager: CameraManager) = callbackFlow<State.TorchItem> {
        val handler = Handler(Looper.getMainLooper())

        val torchCallback = object : TorchCallback() {
            override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                val data = State.TorchItem(cameraId, enabled)
                // trySend does not suspend inside the callback, and its result is ignored.
                trySend(data)
            }
        }

        cameraManager.registerTorchCallback(torchCallback, handler)

        awaitClose {
            cameraManager.unregisterTorchCallback(torchCallback)
        }
    }

    fun setTorchEnabled(isEnabled: Boolean) {
        // Failures from setTorchMode are swallowed, and stateFlow changes only when the torch
        // callback reports the change.
        runCatching { cameraManager.setTorchMode(defaultCameraId, isEnabled) }
    }

    /**
     * Items are copied into a HashSet, so items equal in both fields collapse into one.
     */
    class State(items: Collection<State.TorchItem>) : Set<State.TorchItem> by HashSet(items) {
        data class TorchItem(val cameraId: String, val isEnabled: Boolean)
    }
}

private const val DEFAULT_CAMERA_ID = ""
