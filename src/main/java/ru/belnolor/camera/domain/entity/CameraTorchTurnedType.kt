/*
 * Four singleton kinds that tag a torch state; being objects, they compare by identity.
 */
package ru.belnolor.camera.domain.entity

sealed class CameraTorchTurnedType {
    object Manually : CameraTorchTurnedType()
    object Auto : CameraTorchTurnedType()
    object StateCamera : CameraTorchTurnedType()
    object System : CameraTorchTurnedType()
}
