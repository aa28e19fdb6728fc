/*
 * Closed set of singleton failures a connection attempt can raise; as a sealed Throwable it can be
 * thrown, and callers can match every case exhaustively in a when.
 */
package ru.belnolor.deli_ble.exceptions

sealed class BleConnectionException : Throwable() {
    data object BluetoothDisabled : BleConnectionException()

    data object BleNotSupported : BleConnectionException()

    data object AlreadyStarted : BleConnectionException()

    data object HasConnection : BleConnectionException()

    data object TimeoutError : BleConnectionException()

    data object UnknownError : BleConnectionException()

    data object PermissionsMissing : BleConnectionException()
}
