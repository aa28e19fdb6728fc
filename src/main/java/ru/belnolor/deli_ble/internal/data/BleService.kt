/*
 * Describes a GATT service by UUID and type, with its characteristics. PRIMARY is the only type
 * that can be expressed.
 */
package ru.belnolor.deli_ble.internal.data

import android.bluetooth.BluetoothGattService

data class BleService(
    val uuid: String,
    val serviceType: ServiceType,
    val characteristics: List<BleCharacteristic>
) {
    enum class ServiceType(val value: Int) {
        PRIMARY(BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }
}
