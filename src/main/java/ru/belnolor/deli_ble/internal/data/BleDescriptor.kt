/*
 * Describes a GATT descriptor and the UUID of its characteristic. Its permissions reuse the
 * BluetoothGattCharacteristic permission flags.
 */
package ru.belnolor.deli_ble.internal.data

import android.bluetooth.BluetoothGattCharacteristic

data class BleDescriptor(
    val uuid: String,
    val permissions: List<DescriptorPermission>,
    val characteristicUuid: String
) {
    enum class DescriptorPermission(val value: Int) {
        WRITE(BluetoothGattCharacteristic.PERMISSION_WRITE),
        READ(BluetoothGattCharacteristic.PERMISSION_READ);
    }
}
