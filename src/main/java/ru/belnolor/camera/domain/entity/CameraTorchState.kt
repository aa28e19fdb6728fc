/*
 * Torch on/off state, where each variant carries a CameraTorchTurnedType; as data classes, two
 * states are equal only when both match.
 */
package ru.belnolor.camera.domain.entity

sealed class CameraTorchState(open val turnedType: CameraTorchTurnedType) {
    data class TurnedOff(override val turnedType: CameraTorchTurnedType) :
        CameraTorchState(turnedType)

    data class TurnedOn(override val turnedType: CameraTorchTurnedType) :
        CameraTorchState(turnedType)
}
