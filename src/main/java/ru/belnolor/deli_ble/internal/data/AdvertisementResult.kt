/*
 * A closed set of advertising outcomes, matched exhaustively with when. Only Failure and
 * PermissionNeeded carry a payload: an error code or a permission name.
 */
package ru.belnolor.deli_ble.internal.data

internal sealed interface AdvertisementResult {
    object Success : AdvertisementResult
    object BLEDisabled : AdvertisementResult
    object AlreadyAdvertising : AdvertisementResult
    object BluetoothDisabled : AdvertisementResult
    data class Failure(val errorCode: Int) : AdvertisementResult
    data class PermissionNeeded(val permission: String) : AdvertisementResult
}
