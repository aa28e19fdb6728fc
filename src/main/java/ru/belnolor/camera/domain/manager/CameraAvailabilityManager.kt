package ru.belnolor.camera.domain.manager

import kotlinx.coroutines.flow.Flow

/**
 * Tells which device cameras are free to open; a camera not in the state has not been reported yet.
 */
interface CameraAvailabilityManager {

    val stateFlow: Flow<State>

    val currentState: State

    /**
     * The cameras reported so far, at most one item per camera id.
     */
    data class State(
        private val items: Set<CameraAvailabilityManager.State.CameraItem>
    ) : Set<CameraAvailabilityManager.State.CameraItem> by items {

        data class CameraItem(
            val cameraId: String,
            val isAvailable: Boolean,
        )
    }
}
