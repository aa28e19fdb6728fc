/*
 * Singleton failures for data operations: a timeout or an unknown error.
 */
package ru.belnolor.deli_ble.exceptions

sealed class BleDataException : Throwable() {
    object TimeoutError : BleDataException()
    object UnknownError : BleDataException()
}
