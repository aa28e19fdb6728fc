/*
 * Pairs a success or error outcome with a string payload.
 */
package ru.belnolor.deli_ble.data

data class CommandResult(val result: Result, val data: String) {

    enum class Result {
        SUCCESS, ERROR
    }
}
