/*
 * Holds the single current torch state behind both the reader and writer interfaces, so sharing
 * one instance links whatever publishes with whatever reads.
 */
package ru.belnolor.camera.domain.interactor.torch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.camera.domain.entity.CameraTorchState
import ru.belnolor.camera.domain.entity.CameraTorchTurnedType

class CameraTorchStateHolder : CameraTorchObserver, CameraTorchPublisher {
    /**
     * Starts as off with the System type until the first publish.
     */
    private val state = MutableStateFlow<CameraTorchState>(
        CameraTorchState.TurnedOff(CameraTorchTurnedType.System)
    )

    override fun publish(state: CameraTorchState) {
        this.state.update { state }
    }

    override fun get(): CameraTorchState = state.value
}
