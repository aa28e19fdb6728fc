/*
 * Read side of the torch state; CameraTorchStateHolder returns its current value.
 */
package ru.belnolor.camera.domain.interactor.torch

import ru.belnolor.camera.domain.entity.CameraTorchState

interface CameraTorchObserver {
    fun get(): CameraTorchState
}
