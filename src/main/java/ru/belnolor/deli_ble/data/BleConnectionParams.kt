/*
 * Holds manufacturer data bytes as a serializable value whose equality and hash code follow the
 * array contents rather than the array reference.
 */
package ru.belnolor.deli_ble.data

import java.io.Serializable

data class BleConnectionParams(val manufacturerData: ByteArray) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BleConnectionParams
        return manufacturerData.contentEquals(other.manufacturerData)
    }

    override fun hashCode(): Int {
        return manufacturerData.contentHashCode()
    }
}
