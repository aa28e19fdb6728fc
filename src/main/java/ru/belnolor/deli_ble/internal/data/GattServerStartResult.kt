/*
 * A closed set of outcomes for starting a GATT server, matched with when. Only PermissionNeeded
 * carries data: the permission name.
 */
package ru.belnolor.deli_ble.internal.data

internal sealed interface GattServerStartResult {
    object BluetoothDisabled : GattServerStartResult
    object ServiceValidationError : GattServerStartResult
    object AlreadyStarted : GattServerStartResult
    object Success : GattServerStartResult
    object Failure : GattServerStartResult
    data class PermissionNeeded(val permission: String) : GattServerStartResult
}
