/*
 * Write side of the torch state, which replaces the current value.
 */
package ru.belnolor.camera.domain.interactor.torch

import ru.belnolor.camera.domain.entity.CameraTorchState

interface CameraTorchPublisher {
    fun publish(state: CameraTorchState)
}
