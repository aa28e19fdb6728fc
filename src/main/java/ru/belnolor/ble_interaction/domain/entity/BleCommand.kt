package ru.belnolor.ble_interaction.domain.entity

/**
 * The wait in delayAfterInMs runs after this command's instructions and is in milliseconds.
 */
data class BleCommand(
    val identifier: BleCommandType,
    val instructions: List<BytesToSend>,
    val delayAfterInMs: Long
) {
    companion object
}

/**
 * One instruction of a command as the server sends it: a decimal command number or a hex string.
 */
typealias BytesToSend = String
