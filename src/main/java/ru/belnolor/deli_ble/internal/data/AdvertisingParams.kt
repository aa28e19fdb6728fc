/*
 * Holds a manufacturer id with its raw data bytes. Instances with equal bytes in different arrays
 * are equal and hash alike, so they can be compared or used as keys.
 */
package ru.belnolor.deli_ble.internal.data

import ru.belnolor.util.extensions.toDisplayString

internal class AdvertisingParams(
    val manufacturerId: Int,
    val manufacturerData: ByteArray,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdvertisingParams

        if (manufacturerId != other.manufacturerId) return false
        // ByteArray equality is by reference, so contentEquals compares the bytes themselves.
        if (!manufacturerData.contentEquals(other.manufacturerData)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = manufacturerId
        // contentHashCode keeps the hash consistent with the contentEquals check in equals.
        result = 31 * result + manufacturerData.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "manufacturerId : $manufacturerId, manufacturerData: ${manufacturerData.toDisplayString()}"
    }

}
