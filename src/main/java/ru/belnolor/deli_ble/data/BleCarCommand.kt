/*
 * Wraps a command byte array and compares instances by array contents, so equal bytes give equal
 * objects and hash codes.
 */
package ru.belnolor.deli_ble.data

data class BleCarCommand(val commandValue: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BleCarCommand
        return commandValue.contentEquals(other.commandValue)
    }

    override fun hashCode(): Int {
        return commandValue.contentHashCode()
    }
}
