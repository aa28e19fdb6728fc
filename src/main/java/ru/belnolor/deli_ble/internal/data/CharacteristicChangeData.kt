/*
 * Carries the bytes reported for one characteristic of one device, identified by address and UUID
 * strings. Equality and hashing cover all three fields and compare the bytes by content.
 */
package ru.belnolor.deli_ble.internal.data

import ru.belnolor.util.extensions.toDisplayString

internal class CharacteristicChangeData(
    val deviceAddress: String,
    val characteristicUuid: String,
    val data: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CharacteristicChangeData
        if (deviceAddress != other.deviceAddress) return false
        if (characteristicUuid != other.characteristicUuid) return false
        // A plain data class would compare ByteArray by reference. contentEquals lets two events
        // with equal bytes in distinct arrays compare equal.
        return if (!data.contentEquals(other.data)) false else true
    }

    override fun hashCode(): Int {
        var result = deviceAddress.hashCode()
        result = 31 * result + characteristicUuid.hashCode()
        // Each step multiplies by 31 before adding the next field's hash. contentHashCode matches
        // the contentEquals check in equals.
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "deviceAddress: $deviceAddress, characteristicUuid: $characteristicUuid, data: ${data.toDisplayString()}"
    }

}
