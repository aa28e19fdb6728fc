/*
 * Status values for BLE operations: SUCCESS, or an error about permission, support, GATT writes,
 * adapter state or bonding.
 */
package ru.belnolor.deli_ble.internal.data

enum class BleStatusCode {
    SUCCESS,
    ERROR_MISSING_BLUETOOTH_CONNECT_PERMISSION,
    FEATURE_NOT_SUPPORTED,
    ERROR_GATT_WRITE_NOT_ALLOWED,
    ERROR_GATT_WRITE_REQUEST_BUSY,
    ERROR_BLUETOOTH_NOT_ALLOWED,
    ERROR_BLUETOOTH_NOT_ENABLED,
    ERROR_DEVICE_NOT_BONDED,
    ERROR_UNKNOWN
}
