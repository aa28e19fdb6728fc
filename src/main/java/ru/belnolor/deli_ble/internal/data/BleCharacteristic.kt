/*
 * Describes a GATT characteristic by its UUID string, properties, permissions and descriptors.
 * Each enum entry carries the matching BluetoothGattCharacteristic flag in value.
 */
package ru.belnolor.deli_ble.internal.data

import android.bluetooth.BluetoothGattCharacteristic

data class BleCharacteristic(
    val uuid: String,
    val properties: List<CharacteristicProperty>,
    val permissions: List<CharacteristicPermission>,
    val descriptors: List<BleDescriptor>
) {
    /**
     * Only these three properties can be expressed. Their values are Android bit flags, so they
     * can be combined with or.
     */
    enum class CharacteristicProperty(val value: Int) {
        WRITE_NO_RESPONSE(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE),
        WRITE(BluetoothGattCharacteristic.PROPERTY_WRITE),
        INDICATE(BluetoothGattCharacteristic.PROPERTY_INDICATE);
    }

    enum class CharacteristicPermission(val value: Int) {
        WRITE(BluetoothGattCharacteristic.PERMISSION_WRITE),
        READ(BluetoothGattCharacteristic.PERMISSION_READ);
    }
}
